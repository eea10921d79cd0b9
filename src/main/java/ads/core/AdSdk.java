/*
 * Static entry point that sends initialization, version lookup and state checks to one shared
 * SdkCore, passing it the caller's application context.
 */
package ads.core;

import android.content.Context;

public abstract class AdSdk {


    public static final int NO_ERROR = 0;

    private static SdkCore core = new SdkCore();

    public static void initialize(Context context){
        core.initialize(context.getApplicationContext());
    }
    
    public static String getVersion(){
        return core.getVersion();
    }
    
    public static boolean isInitialized(){
        return core.isInitialized();
    }
}
