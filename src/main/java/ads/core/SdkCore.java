/*
 * Keeps an initialized flag and runs one-time startup of the managers and utilities in a fixed
 * order, each given the same context.
 */
package ads.core;

import managers.AdRequestManager;
import managers.ConfigManager;
import managers.OfferManager;
import managers.SdkModule;
import managers.SessionManager;

import utils.ArgumentChecker;
import utils.DeviceInfoCollector;
import utils.EventReporter;
import utils.StartupTracker;

import android.content.Context;

public class SdkCore {

    private boolean initialized;

    /**
     * Runs before the flag is read, so a null context is rejected even on repeat calls.
     */
    private void checkContext(Context context) {
        ArgumentChecker.checkNotNull(context, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.5.4-Fyber";
    }

    void initialize(Context context){
        checkContext(context);
        // The flag is set before any manager starts, so a later call skips startup; if a manager
        // throws, the flag stays true.
        if (!this.isInitialized()) {
            this.setInitialized(true);
            SdkModule.getInstance().init(context);
            OfferManager.getInstance().init(context);
            StartupTracker.init(context);
            EventReporter.init(context);
            DeviceInfoCollector.init(context);
            ConfigManager.getInstance().init(context);
            AdRequestManager.getInstance().init(context);
            SessionManager.getInstance().init(context);
        }
    }

    void setInitialized(boolean initialized){
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return this.initialized;
    }
}
