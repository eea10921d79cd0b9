// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Consume listener.
package J0;

import com.gaa.sdk.iap.f_2;

public interface c_2 {
    void a(com.gaa.sdk.iap.c_2 result, f_2 purchase);
}
