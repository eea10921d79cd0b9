// Stand-in for Google's consent service (not served here). No consent form can be fetched or shown
// here: no form is required, and the dismissed listener runs with no error. The user's choice is
// whatever the default SharedPreferences hold under IABTCF_PurposeConsents, where a form would
// have written it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Calls the listener at once, inside this call, while the real method loads the form first
        // and calls back later.
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
