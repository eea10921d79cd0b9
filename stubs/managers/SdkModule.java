// Stand-in for the ad network SDK's core module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package managers;

import android.content.Context;

public final class SdkModule {
    private static final SdkModule INSTANCE = new SdkModule();

    private Context context;

    private SdkModule() {
    }

    public static SdkModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
