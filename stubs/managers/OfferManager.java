// Stand-in for the ad network SDK's offer module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package managers;

import android.content.Context;

public final class OfferManager {
    private static final OfferManager INSTANCE = new OfferManager();

    private Context context;

    private OfferManager() {
    }

    public static OfferManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
