// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Connection listener: a() disconnected, b(result) setup finished.
package J0;

import com.gaa.sdk.iap.c_2;

public interface k_2 {
    void a();

    void b(c_2 result);
}
