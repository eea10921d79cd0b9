/*
 * Logs the update-or-install flow's result. When result.e() is true it reconnects with a callback
 * that only sends IAP_READY, so a request that led to this flow is not replayed; otherwise it
 * calls handleError.
 */
package org.cocos2dx.javascript;

import J0.g_2;

import com.gaa.sdk.iap.c_2;

class UpdateOrInstallListener implements g_2 {
    final OnestoreIAPManager manager;

    UpdateOrInstallListener(OnestoreIAPManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c_2 result) {
        manager.logResult("updateOrInstall", result, null);
        if (result.e()) {
            manager.startConnection(() -> manager.sendResultToCocos("IAP_READY", ""));
        } else {
            manager.handleError("updateOrInstall", result, null);
        }
    }
}
