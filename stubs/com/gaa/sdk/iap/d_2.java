// Stand-in for ONE store's purchase client (see e_2): a product's details.
package com.gaa.sdk.iap;

public final class d_2 {
    private final String productId;
    private final String price;
    private final String currency;

    d_2(String productId, String price, String currency) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
    }

    /** The product id. */
    public String c() {
        return productId;
    }

    /** The price. */
    public String a() {
        return price;
    }

    /** The currency. */
    public String b() {
        return currency;
    }
}
