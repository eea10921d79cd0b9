// Stand-in for the ad network SDK's ad request module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package managers;

import android.content.Context;

public final class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    private Context context;

    private AdRequestManager() {
    }

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
