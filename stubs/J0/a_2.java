// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Acknowledge listener.
package J0;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.f_2;

public interface a_2 {
    void a(c_2 result, f_2 purchase);
}
