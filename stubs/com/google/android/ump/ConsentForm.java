// Stand-in for Google's consent service (see UserMessagingPlatform).
package com.google.android.ump;

public final class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
