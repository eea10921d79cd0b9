// Stand-in for Google's consent service (see UserMessagingPlatform): no form error arises here.
package com.google.android.ump;

public final class FormError {

    private FormError() {
    }
}
