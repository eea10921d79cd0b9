/*
 * Drives IAPManager through the BillingClient available to tests, whose static putProduct and pay
 * set up products and purchases. Each purchase is JSON signed with SHA1withRSA, and initInapp
 * receives the matching public key. Only purchases whose signature checks succeed, and events are
 * read back through IAPEvents.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    private Cocos2dxActivity activity;
    private KeyPair keys;
    private final IAPManager manager = new IAPManager();

    @Before
    public void setUp() throws Exception {
        activity = IAPEvents.activity();
        keys = newKeys();
    }

    /**
     * A new RSA pair per test; a second pair from here signs purchases the manager cannot verify.
     */
    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private void init() {
        // The public key goes in as Base64 of its encoded form.
        manager.initInapp(activity, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    /** Pays for the product at the store with a purchase signed by the given key; gives its JSON. */
    private String pay(String productId, PrivateKey signer) throws Exception {
        String json = new JSONObject().put("productId", productId).put("purchaseToken", "token-" + productId)
                .put("purchaseState", 1).toString();
        Signature signature = Signature.getInstance("SHA1withRSA");
        // Signs exactly the JSON text passed to pay, which the success event returns unchanged.
        signature.initSign(signer);
        signature.update(json.getBytes());
        BillingClient.pay(activity, json, Base64.getEncoder().encodeToString(signature.sign()));
        return json;
    }

    @Test
    public void initRestoresConsumesAndReportsAnOwnedPurchase() throws Exception {
        // Paid before init, so the purchase is already owned when the manager starts.
        String json = pay("gem_100", keys.getPrivate());
        init();
        // Only one event follows: the owned purchase was consumed, so this restore finds nothing
        // more to report.
        manager.googleplayRestorePurchase();

        List<JSONArray> events = IAPEvents.read();
        assertEquals(1, events.size());
        assertEquals("IAP_SUCCESS", events.get(0).getString(0));
        assertEquals(json, events.get(0).getString(1));
        assertTrue(manager.isReady());
        // onDestroy turns isReady back to false.
        manager.onDestroy();
        assertFalse(manager.isReady());
    }

    @Test
    public void paidPurchaseEndsInSuccess() throws Exception {
        BillingClient.putProduct(activity, "gem_100");
        init();
        String json = pay("gem_100", keys.getPrivate());
        manager.purchaseGoogleplayInapp("gem_100");

        assertEquals(Arrays.asList("IAP_SUCCESS"), IAPEvents.types());
        assertEquals(json, IAPEvents.read().get(0).getString(1));
    }

    @Test
    public void unpaidUnknownAndBadlySignedPurchasesDoNotSucceed() throws Exception {
        BillingClient.putProduct(activity, "gem_100");
        init();
        // Not paid yet, so this purchase reports IAP_CANCEL.
        manager.purchaseGoogleplayInapp("gem_100");
        // An unknown product gives IAP_FAIL.
        manager.purchaseGoogleplayInapp("no_such_product");
        // Signed with a key the manager was not given, so the next purchase fails verification.
        pay("gem_100", newKeys().getPrivate());
        manager.purchaseGoogleplayInapp("gem_100");
        // Not consumed: the restore finds it again and fails the check again.
        manager.googleplayRestorePurchase();

        assertEquals(Arrays.asList("IAP_CANCEL", "IAP_FAIL", "IAP_FAIL", "IAP_FAIL"), IAPEvents.types());
    }
}
