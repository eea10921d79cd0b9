// Stand-in for the ad network SDK's startup tracking module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package utils;

import android.content.Context;

public final class StartupTracker {
    private static Context context;

    private StartupTracker() {
    }

    public static void init(Context context) {
        StartupTracker.context = context;
    }
}
