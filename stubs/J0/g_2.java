// Stand-in for ONE store's purchase client (see com.gaa.sdk.iap.e_2).
// Login and update-or-install flow listener.
package J0;

import com.gaa.sdk.iap.c_2;

public interface g_2 {
    void a(c_2 result);
}
