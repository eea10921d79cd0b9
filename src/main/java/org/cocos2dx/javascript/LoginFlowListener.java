/*
 * Logs the result of the login flow that OnestoreIAPManager launches, then either runs the stored
 * callback when result.e() is true or passes the result to handleError under stage "login"; a null
 * callback is skipped.
 */
package org.cocos2dx.javascript;

import J0.g_2;

import com.gaa.sdk.iap.c_2;

class LoginFlowListener implements g_2 {
    final OnestoreIAPManager manager;
    final Runnable runnable;

    LoginFlowListener(OnestoreIAPManager manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public void a(c_2 result) {
        manager.logResult("login", result, null);
        if (result.e()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            manager.handleError("login", result, null);
        }
    }
}
