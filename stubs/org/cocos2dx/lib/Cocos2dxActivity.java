// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): there is no GL
// view, so runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
