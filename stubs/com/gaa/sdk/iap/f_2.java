// Stand-in for ONE store's purchase client (see e_2): a purchase, with its JSON made of its values.
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public final class f_2 {
    private final String productId;
    private final String payload;
    private final String token;
    private final boolean acknowledged;

    f_2(String productId, String payload, String token, boolean acknowledged) {
        this.productId = productId;
        this.payload = payload;
        this.token = token;
        this.acknowledged = acknowledged;
    }

    /** The developer payload. */
    public String a() {
        return payload;
    }

    /** The original JSON. */
    public String b() {
        try {
            return new JSONObject().put("productId", productId).put("developerPayload", payload)
                    .put("purchaseToken", token).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The product id. */
    public String c() {
        return productId;
    }

    /** The purchase token. */
    public String e() {
        return token;
    }

    /** True once acknowledged. */
    public boolean g() {
        return acknowledged;
    }
}
