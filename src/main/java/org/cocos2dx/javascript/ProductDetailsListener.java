/*
 * Handles the product-details answer for one purchaseInapp call and, when a product comes back,
 * starts the purchase flow for it. A non-empty list launches the flow. A successful but empty or
 * null list sends IAP_FAIL with stage queryProductDetails.empty, and any other result goes to
 * handleError.
 */
package org.cocos2dx.javascript;

import J0.h_2;
import J0.l_2;

import android.util.Log;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.d_2;

import java.util.List;

class ProductDetailsListener implements h_2 {
    final OnestoreIAPManager manager;
    final String productId;

    ProductDetailsListener(OnestoreIAPManager manager, String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void a(c_2 result, List<d_2> list) {
        int productCount = list == null ? 0 : list.size();
        manager.logResult("queryProductDetails", result, productId);
        Log.i("OnestoreIAPManager", "[queryProductDetails] productId=" + productId
                + " detailCount=" + productCount + " storeCode=" + manager.mStoreCode);
        if (result.e() && list != null && !list.isEmpty()) {
            // Only this first detail is logged; the purchase params use the requested productId
            // rather than the resolved one.
            d_2 productDetails = list.get(0);
            Log.i("OnestoreIAPManager", "[queryProductDetails] resolvedProductId=" + productDetails.c()
                    + " price=" + productDetails.a() + " currency=" + productDetails.b());
            // This payload literal must match devPayload in OnestoreIAPManager, which
            // onPurchasesUpdated compares against each purchase.
            l_2 purchaseParams = l_2.q()
                    .c(productId)
                    .d("inapp")
                    .b("DEVELOPER_PAYLOAD_PLACEHOLDER")
                    .a();
            // Launched on the UI thread because the flow takes the activity; only a failed launch
            // is handled here, since the purchase itself is reported through onPurchasesUpdated.
            manager.mActivity.runOnUiThread(() -> {
                c_2 purchaseResult = manager.mPurchaseClient.h(manager.mActivity, purchaseParams);
                manager.logResult("launchPurchaseFlow", purchaseResult, productId);
                if (!purchaseResult.e()) {
                    manager.handleError("launchPurchaseFlow", purchaseResult, productId);
                }
            });
        } else if (result.e()) {
            Log.e("OnestoreIAPManager", "[queryProductDetails] success with empty product list productId=" + productId
                    + " storeCode=" + manager.mStoreCode);
            manager.sendResultToCocos("IAP_FAIL", manager.buildDiagnosticValue("queryProductDetails.empty", result, productId));
        } else {
            manager.handleError("queryProductDetails", result, productId);
        }
    }
}
