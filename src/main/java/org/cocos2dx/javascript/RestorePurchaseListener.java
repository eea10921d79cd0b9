/*
 * Logs the restore query's result, then passes the result and list unchanged to
 * onPurchasesUpdated, so restored purchases get the same payload check, consume step and events as
 * new ones.
 */
package org.cocos2dx.javascript;

import J0.n_2;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.f_2;

import java.util.List;

class RestorePurchaseListener implements n_2 {
    final OnestoreIAPManager manager;

    RestorePurchaseListener(OnestoreIAPManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c_2 result, List<f_2> list) {
        manager.logResult("restore", result, null);
        manager.onPurchasesUpdated(result, list);
    }
}
