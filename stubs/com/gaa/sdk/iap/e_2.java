// Stand-in for ONE store's purchase client (not served here; a store's billing service is not
// rebuilt). It acts as the store on this device: setup succeeds unless a test's own call made the
// store need a login (10) or an update (11), until that flow has run; store info is "MKT_ONE" or
// the market code a test's own call set; it sells the products that a test's own call put in its
// catalogue, and nobody pays here, so a purchase flow ends in a user cancel (1) unless a test's own
// call paid for that product. Owned purchases stay until consumed.
package com.gaa.sdk.iap;

import J0.a_2;
import J0.b_2;
import J0.g_2;
import J0.h_2;
import J0.i_2;
import J0.k_2;
import J0.l_2;
import J0.m_2;
import J0.n_2;
import J0.p_2;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class e_2 {
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /** What the store holds for one device, kept per application. */
    private static final class Store {
        int setupCode;
        String marketCode = "MKT_ONE";
        final Map<String, d_2> catalogue = new LinkedHashMap<>();
        final Set<String> paid = new HashSet<>();
        final Map<String, f_2> owned = new LinkedHashMap<>();

        f_2 own(String productId, String payload) {
            f_2 purchase = new f_2(productId, payload, UUID.randomUUID().toString(), false);
            owned.put(purchase.e(), purchase);
            return purchase;
        }
    }

    private static final Map<Context, Store> STORES = new WeakHashMap<>();

    private static synchronized Store storeOf(Context context) {
        return STORES.computeIfAbsent(context.getApplicationContext(), app -> new Store());
    }

    /** A test's own call: setup reports this code (10 login, 11 update) until that flow has run. */
    public static void needs(Context context, int setupCode) {
        storeOf(context).setupCode = setupCode;
    }

    /** A test's own call: the market code that store info answers. */
    public static void setMarketCode(Context context, String marketCode) {
        storeOf(context).marketCode = marketCode;
    }

    /** A test's own call: the store sells this product. */
    public static void putProduct(Context context, String productId, String price, String currency) {
        storeOf(context).catalogue.put(productId, new d_2(productId, price, currency));
    }

    /** A test's own call: the user pays for this product in the next purchase flow. */
    public static void pay(Context context, String productId) {
        storeOf(context).paid.add(productId);
    }

    /** A test's own call: the user already owns a purchase of this product, with this payload. */
    public static void own(Context context, String productId, String payload) {
        storeOf(context).own(productId, payload);
    }

    public static final class Builder {
        private final Context context;
        private m_2 listener;

        Builder(Context context) {
            this.context = context;
        }

        /** The public key; the store signs nothing here. */
        public Builder b(String publicKey) {
            return this;
        }

        public Builder c(m_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(storeOf(context), listener);
        }
    }

    public static Builder j(Context context) {
        return new Builder(context);
    }

    private final Store store;
    private final m_2 listener;
    private boolean connected;

    private e_2(Store store, m_2 listener) {
        this.store = store;
        this.listener = listener;
    }

    private static c_2 ok() {
        return new c_2(0, "");
    }

    /** Connect. */
    public void m(k_2 setupListener) {
        connected = true;
        setupListener.b(store.setupCode == 0 ? ok() : new c_2(store.setupCode, "setup needs user action"));
    }

    /** Store info. */
    public void e(p_2 storeInfoListener) {
        storeInfoListener.a(ok(), store.marketCode);
    }

    /** Login flow. */
    public void g(Activity activity, g_2 flowListener) {
        store.setupCode = 0;
        flowListener.a(ok());
    }

    /** Update-or-install flow. */
    public void i(Activity activity, g_2 flowListener) {
        store.setupCode = 0;
        flowListener.a(ok());
    }

    /** Product details. */
    public void k(i_2 params, h_2 detailsListener) {
        List<d_2> found = new ArrayList<>();
        for (String id : params.ids) {
            d_2 details = store.catalogue.get(id);
            if (details != null) {
                found.add(details);
            }
        }
        detailsListener.a(ok(), found);
    }

    /** Launches the purchase flow. */
    public c_2 h(Activity activity, l_2 params) {
        if (store.paid.remove(params.productId)) {
            List<f_2> purchases = new ArrayList<>();
            purchases.add(store.own(params.productId, params.payload));
            listener.onPurchasesUpdated(ok(), purchases);
        } else {
            listener.onPurchasesUpdated(new c_2(USER_CANCELED, "user canceled"), null);
        }
        return ok();
    }

    /** Owned purchases. */
    public void l(String type, n_2 purchasesListener) {
        purchasesListener.a(ok(), new ArrayList<>(store.owned.values()));
    }

    /** Consume. */
    public void b(J0.d_2 params, J0.c_2 consumeListener) {
        f_2 purchase = store.owned.remove(params.purchase.e());
        consumeListener.a(purchase == null ? new c_2(ITEM_NOT_OWNED, "item not owned") : ok(), params.purchase);
    }

    /** Acknowledge. */
    public void a(b_2 params, a_2 acknowledgeListener) {
        f_2 purchase = params.purchase;
        if (!store.owned.containsKey(purchase.e())) {
            acknowledgeListener.a(new c_2(ITEM_NOT_OWNED, "item not owned"), purchase);
            return;
        }
        f_2 acknowledged = new f_2(purchase.c(), purchase.a(), purchase.e(), true);
        store.owned.put(purchase.e(), acknowledged);
        acknowledgeListener.a(ok(), acknowledged);
    }

    /** Ready. */
    public boolean f() {
        return connected;
    }

    /** Connection state: 1 connected, 0 not. */
    public int d() {
        return connected ? 1 : 0;
    }

    /** Ends the connection. */
    public void c() {
        connected = false;
    }
}
