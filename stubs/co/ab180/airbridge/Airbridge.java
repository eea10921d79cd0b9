// Stand-in for the attribution service's SDK entry (not served here): it sends nothing anywhere;
// initializeSDK only writes to the log which app name it was started for.
package co.ab180.airbridge;

import android.app.Application;
import android.util.Log;

public final class Airbridge {
    public static final String TAG = "Airbridge";

    private Airbridge() {
    }

    public static void initializeSDK(Application application, AirbridgeOption option) {
        Log.i(TAG, "initializeSDK app=" + option.name);
    }
}
