/*
 * Initializes the Airbridge SDK once per process in Application.onCreate, with an app name and
 * token.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.AirbridgeOptionBuilder;

public class AndroidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Airbridge.initializeSDK(this, new AirbridgeOptionBuilder("YOUR_AIRBRIDGE_APP_NAME", "YOUR_AIRBRIDGE_APP_TOKEN").build());
    }
    
}
