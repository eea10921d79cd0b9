// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Product details listener.
package J0;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.d_2;

import java.util.List;

public interface h_2 {
    void a(c_2 result, List<d_2> productDetails);
}
