// Stand-in for Google Play's billing client (see BillingClient).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult);
}
