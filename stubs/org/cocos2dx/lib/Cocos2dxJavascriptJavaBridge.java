// Stand-in for the cocos2d-x engine's JavaScript bridge: there is no JavaScript engine here, so
// evalString writes the script to the log, where a run or a test reads the event.
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
