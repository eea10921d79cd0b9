/*
 * Checks how AdsConsentManager chooses non-personalized ads from IABTCF_PurposeConsents in the
 * default preferences: ads are personalized only when the fourth character is 1. Both
 * initAndRequest and showPrivacyOptions read the string again and call the completion callback
 * once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentManagerTest {
    private Activity activity;
    private int completed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * commit writes at once, so the manager's next read sees the string.
     */
    private void store(String purposeConsents) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", purposeConsents).commit();
    }

    @Test
    public void initAndRequestWithPurposeFourConsentAllowsPersonalizedAds() {
        store("1111");
        AdsConsentManager.initAndRequest(activity, () -> completed++);

        assertEquals(1, completed);
        assertFalse(AdsConsentManager.useNpa());
    }

    @Test
    public void withoutPurposeFourConsentAdsAreNonPersonalized() {
        // In 1110 the fourth character is 0, so ads are non-personalized.
        store("1110");
        AdsConsentManager.initAndRequest(activity, () -> completed++);
        assertTrue(AdsConsentManager.useNpa());

        store("1111");
        AdsConsentManager.showPrivacyOptions(activity, () -> completed++);
        assertFalse(AdsConsentManager.useNpa());
        // 111 has no fourth character, which also means non-personalized.
        store("111");
        AdsConsentManager.showPrivacyOptions(activity, () -> completed++);
        assertTrue(AdsConsentManager.useNpa());

        // No string at all also gives non-personalized.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        AdsConsentManager.initAndRequest(activity, () -> completed++);
        assertTrue(AdsConsentManager.useNpa());
        // Four calls in this test, each completing exactly once.
        assertEquals(4, completed);
    }
}
