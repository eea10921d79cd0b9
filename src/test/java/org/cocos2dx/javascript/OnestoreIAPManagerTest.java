/*
 * Drives OnestoreIAPManager against store state set up through e_2 and checks the events sent to
 * the script. A success carries the purchase JSON, whose developerPayload must equal PAYLOAD, plus
 * the store code MKT_ONE. A failure carries JSON whose stage names the step that failed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gaa.sdk.iap.e_2;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnestoreIAPManagerTest {
    private static final String PAYLOAD = "DEVELOPER_PAYLOAD_PLACEHOLDER";

    private Cocos2dxActivity activity;
    private final OnestoreIAPManager manager = new OnestoreIAPManager();

    @Before
    public void setUp() {
        activity = IAPEvents.activity();
        e_2.putProduct(activity, "gem_100", "1200", "KRW");
    }

    /**
     * Success events hold three arguments: the type, the purchase JSON as text, and the store
     * code.
     */
    private void assertSuccess(JSONArray event, String productId) throws Exception {
        assertEquals("IAP_SUCCESS", event.getString(0));
        JSONObject purchase = new JSONObject(event.getString(1));
        assertEquals(productId, purchase.getString("productId"));
        assertEquals(PAYLOAD, purchase.getString("developerPayload"));
        assertEquals("MKT_ONE", event.getString(2));
    }

    @Test
    public void initEndsInReadyAndDestroyClearsTheState() throws Exception {
        manager.initInapp(activity, "key");
        assertEquals(Arrays.asList("IAP_READY"), IAPEvents.types());

        manager.onDestroy();
        assertFalse(manager.isStoreInfoReady);
        // onDestroy also resets the store code to UNKNOWN.
        assertEquals("UNKNOWN", manager.mStoreCode);
    }

    @Test
    public void paidPurchaseEndsInSuccessWithItsJsonAndTheStoreCode() throws Exception {
        manager.initInapp(activity, "key");
        // Paid before the purchase call, so purchaseInapp ends in success.
        e_2.pay(activity, "gem_100");
        manager.purchaseInapp("gem_100");

        assertEquals(Arrays.asList("IAP_READY", "IAP_SUCCESS"), IAPEvents.types());
        assertSuccess(IAPEvents.read().get(1), "gem_100");
    }

    @Test
    public void restoreConsumesAndReportsOwnedPurchases() throws Exception {
        // The purchase is owned before init, with the matching payload.
        e_2.own(activity, "gem_100", PAYLOAD);
        manager.initInapp(activity, "key");
        manager.restorePurchase();
        // The second restore adds no event, because the first consumed the purchase.
        manager.restorePurchase();

        assertEquals(Arrays.asList("IAP_READY", "IAP_SUCCESS"), IAPEvents.types());
        assertSuccess(IAPEvents.read().get(1), "gem_100");
    }

    @Test
    public void setupNeedingLoginOrUpdateRunsThatFlowThenIsReady() throws Exception {
        // Argument 10 makes setup report IAP_NEED_LOGIN before IAP_READY, and 11 gives
        // IAP_NEED_UPDATE instead. onDestroy between them lets initInapp set up again.
        e_2.needs(activity, 10);
        manager.initInapp(activity, "key");
        manager.onDestroy();
        e_2.needs(activity, 11);
        manager.initInapp(activity, "key");

        assertEquals(Arrays.asList("IAP_NEED_LOGIN", "IAP_READY", "IAP_NEED_UPDATE", "IAP_READY"), IAPEvents.types());
    }

    @Test
    public void unknownMarketCodeFails() throws Exception {
        // A market code other than MKT_ONE fails setup at stage storeInfo.invalid, with no
        // IAP_READY.
        e_2.setMarketCode(activity, "MKT_OTHER");
        manager.initInapp(activity, "key");

        assertEquals(Arrays.asList("IAP_FAIL"), IAPEvents.types());
        assertEquals("storeInfo.invalid", new JSONObject(IAPEvents.read().get(0).getString(1)).getString("stage"));
    }

    @Test
    public void unknownProductAndUnpaidPurchaseFail() throws Exception {
        manager.initInapp(activity, "key");
        // An unknown product fails at stage queryProductDetails.empty.
        manager.purchaseInapp("no_such_product");
        // An unpaid purchase fails at stage purchasesUpdated with code 1.
        manager.purchaseInapp("gem_100");

        assertEquals(Arrays.asList("IAP_READY", "IAP_FAIL", "IAP_FAIL"), IAPEvents.types());
        assertEquals("queryProductDetails.empty", new JSONObject(IAPEvents.read().get(1).getString(1)).getString("stage"));
        JSONObject unpaid = new JSONObject(IAPEvents.read().get(2).getString(1));
        assertEquals("purchasesUpdated", unpaid.getString("stage"));
        assertEquals(1, unpaid.getInt("code"));
    }

    @Test
    public void wrongPayloadFailsAndLaterPurchasesStillSucceed() throws Exception {
        // gem_10's payload differs from PAYLOAD, so it fails, yet restore goes on and reports
        // gem_100 as a success.
        e_2.own(activity, "gem_10", "OTHER_PAYLOAD");
        e_2.own(activity, "gem_100", PAYLOAD);
        manager.initInapp(activity, "key");
        manager.restorePurchase();

        assertEquals(Arrays.asList("IAP_READY", "IAP_FAIL", "IAP_SUCCESS"), IAPEvents.types());
        assertSuccess(IAPEvents.read().get(2), "gem_100");
    }
}
