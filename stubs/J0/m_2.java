// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Purchases-updated listener.
package J0;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.f_2;

import java.util.List;

public interface m_2 {
    void onPurchasesUpdated(c_2 result, List<f_2> purchases);
}
