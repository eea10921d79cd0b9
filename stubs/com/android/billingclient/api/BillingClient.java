// Stand-in for Google Play's billing client (the served library only talks to the Play Store app,
// which no machine here has). It acts as the store on this device: the connection succeeds, it
// sells the products that a test's own call put in its catalogue, and nobody pays here, so a
// purchase flow ends in USER_CANCELED unless a test's own call paid for that product. A paid
// purchase stays owned until it is consumed with its token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static final int ITEM_NOT_OWNED = 8;

    /** What the store holds for one device, kept per application. */
    private static final class Store {
        final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
        final Map<String, Purchase> owned = new LinkedHashMap<>();
    }

    private static final Map<Context, Store> STORES = new WeakHashMap<>();

    private static synchronized Store storeOf(Context context) {
        return STORES.computeIfAbsent(context.getApplicationContext(), app -> new Store());
    }

    /** A test's own call: the store sells this product. */
    public static void putProduct(Context context, String productId) {
        storeOf(context).catalogue.put(productId, new ProductDetails(productId));
    }

    /** A test's own call: the user paid, and the store returns this purchase (JSON and signature). */
    public static void pay(Context context, String originalJson, String signature) throws org.json.JSONException {
        Purchase purchase = new Purchase(originalJson, signature);
        storeOf(context).owned.put(purchase.getPurchaseToken(), purchase);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(storeOf(context), listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Store store;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Store store, PurchasesUpdatedListener listener) {
        this.store = store;
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = store.catalogue.get(product.productId);
            if (details != null) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        List<Purchase> paid = new ArrayList<>();
        for (Purchase purchase : store.owned.values()) {
            if (productId.equals(purchase.getProductId())) {
                paid.add(purchase);
                break;
            }
        }
        if (paid.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), paid);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (store.owned.remove(params.purchaseToken) == null) {
            responseListener.onConsumeResponse(new BillingResult(ITEM_NOT_OWNED, "item not owned"), params.purchaseToken);
        } else {
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            purchases.addAll(store.owned.values());
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }
}
