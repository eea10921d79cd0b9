// Stand-in for the ad network SDK's session module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package managers;

import android.content.Context;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private Context context;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
