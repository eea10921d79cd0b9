/*
 * Reacts to the purchase client's connection events and keeps the manager's connection flags
 * current. On a successful setup it marks the service connected and moves on to queryStoreInfo,
 * which runs the pending runnable. On a disconnect it resets that state and reconnects with the
 * same runnable.
 */
package org.cocos2dx.javascript;

import J0.k_2;

import android.util.Log;

import com.gaa.sdk.iap.c_2;

class SetupConnectionListener implements k_2 {
    final OnestoreIAPManager manager;
    final Runnable runnable;

    SetupConnectionListener(OnestoreIAPManager manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public void a() {
        // All three are cleared, so executeServiceRequest and sendPurchaseSuccess treat the
        // manager as not ready until setup and the store query finish again.
        manager.isServiceConnected = false;
        manager.isStoreInfoReady = false;
        manager.mStoreCode = "UNKNOWN";
        Log.w("OnestoreIAPManager", "[setup] service disconnected; reconnecting");
        manager.mActivity.runOnUiThread(() -> manager.startConnection(runnable));
    }

    @Override
    public void b(c_2 result) {
        manager.logResult("setup", result, null);
        if (result.e()) {
            manager.isServiceConnected = true;
            manager.isStoreInfoReady = false;
            manager.queryStoreInfo(runnable);
        } else {
            // For 10 and 11 an event is sent and then a flow starts: after a successful login the
            // connection restarts with the same runnable, while the 11 path goes to
            // UpdateOrInstallListener and drops the runnable.
            if (result.d() == 10) {
                manager.sendResultToCocos("IAP_NEED_LOGIN", manager.buildDiagnosticValue("setup", result, null));
                manager.launchLoginFlow(() -> manager.startConnection(runnable));
            } else if (result.d() == 11) {
                manager.sendResultToCocos("IAP_NEED_UPDATE", manager.buildDiagnosticValue("setup", result, null));
                manager.launchUpdateOrInstallFlow();
            } else {
                manager.handleError("setup", result, null);
            }
        }
    }
}
