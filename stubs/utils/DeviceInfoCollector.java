// Stand-in for the ad network SDK's device information module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package utils;

import android.content.Context;

public final class DeviceInfoCollector {
    private static Context context;

    private DeviceInfoCollector() {
    }

    public static void init(Context context) {
        DeviceInfoCollector.context = context;
    }
}
