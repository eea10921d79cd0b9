// Stand-in for Google's consent service (see UserMessagingPlatform): the consent information
// update always succeeds.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

    ConsentInformation() {
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Calls the success listener at once, before returning, while the real service calls back
        // later, after its network request.
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
