// Stand-in for the ad network SDK's event reporting module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package utils;

import android.content.Context;

public final class EventReporter {
    private static Context context;

    private EventReporter() {
    }

    public static void init(Context context) {
        EventReporter.context = context;
    }
}
