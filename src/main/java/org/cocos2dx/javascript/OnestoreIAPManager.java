/*
 * Connects the in-app purchase client to the Cocos2d-x JavaScript scene, and every outcome ends as
 * a call to onIAPEvent(type, value, storeCode) on the Canvas node's JavaEventMgr component.
 * initInapp builds the client once and connects. Later requests go through executeServiceRequest,
 * which first makes sure the service is connected and a valid store code has been fetched. A
 * purchase goes from a product-details query to the purchase flow. Its result comes back through
 * onPurchasesUpdated, which checks the payload and consumes purchases where p.g() is false before
 * reporting success. The listener classes share isServiceConnected, isStoreInfoReady and
 * mStoreCode with this class, and onDestroy resets them and drops the client.
 */
package org.cocos2dx.javascript;

import J0.a_2;
import J0.b_2;
import J0.d_2;
import J0.i_2;
import J0.m_2;
import J0.p_2;

import android.app.Activity;
import android.util.Log;

import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.e_2;
import com.gaa.sdk.iap.f_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class OnestoreIAPManager implements m_2 {

    /**
     * Set by initInapp and used for UI-thread work and for the GL-thread bridge, so initInapp must
     * run before any other call; the bridge casts it to Cocos2dxActivity.
     */
    Activity mActivity;
    private String mPublicKey;
    /**
     * Must equal the payload literal that ProductDetailsListener puts in the purchase params, or
     * onPurchasesUpdated rejects every purchase with IAP_FAIL.
     */
    private final String devPayload = "DEVELOPER_PAYLOAD_PLACEHOLDER";
    /**
     * Holds tokens from purchase.e() whose request is still pending; the callback removes the
     * entry whatever the outcome.
     */
    private final Set<String> tokenSet = new HashSet<>();

    e_2 mPurchaseClient;
    /**
     * Written here and by SetupConnectionListener; it is set true only after setup succeeds and is
     * cleared on disconnect and in onDestroy.
     */
    boolean isServiceConnected = false;
    /**
     * True only after queryStoreInfo has accepted a store code; every new connection clears it, so
     * each connection fetches the code again.
     */
    boolean isStoreInfoReady = false;
    /**
     * "UNKNOWN" fails isValidStoreCode, so success events stay blocked until queryStoreInfo stores
     * a valid code.
     */
    String mStoreCode = "UNKNOWN";
    private static final String TAG = "OnestoreIAPManager";

    // Create Purchase Client and set Listener.
    public void initInapp(Activity activity, String publicKey) {
        mActivity = activity;
        mPublicKey = publicKey;
        Log.i(TAG, "[init] start sdk=21.02.01 package=" + activity.getPackageName());
        // Create Purchase Client.
        if (mPurchaseClient == null) {
            // A second initInapp call reuses this client, built with the first call's public key,
            // but it still starts a new connection below.
            mPurchaseClient = e_2.j(mActivity).b(mPublicKey).c(this).a();
        }

        // IAP_READY is sent only after setup succeeds and a valid store code has been fetched;
        // each failure sends its own event and skips this callback.
        startConnection(
                () -> {
                    Log.i(TAG, "PurchaseClient setup finished.");
                    sendResultToCocos("IAP_READY", "");
                }
        );
    }

    /**
     * On success the listener's b() runs queryStoreInfo and then the runnable; if the service
     * later drops, its a() reconnects with the same runnable.
     */
    final void startConnection(Runnable runnable) {
        Log.i(TAG, "[setup] start");
        mPurchaseClient.m(new SetupConnectionListener(this, runnable));
    }
    final void queryStoreInfo(Runnable runnable) {
        // The runnable runs only when result.e() is true and the code is one of the two accepted
        // values; otherwise the game gets an error event and the runnable is dropped.
        mPurchaseClient.e(new p_2() {
            @Override
            public void a(c_2 result, String marketCode) {
                logResult("storeInfo", result, null);
                if (!result.e()) {
                    isStoreInfoReady = false;
                    handleError("storeInfo", result, null);
                    return;
                }
                if (!isValidStoreCode(marketCode)) {
                    isStoreInfoReady = false;
                    sendResultToCocos("IAP_FAIL", buildDiagnosticValue("storeInfo.invalid", result, null));
                    return;
                }
                mStoreCode = marketCode;
                isStoreInfoReady = true;
                Log.i(TAG, "[storeInfo] storeCode=" + mStoreCode);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Only these two exact strings pass; null, "UNKNOWN" or any other code returns false.
     */
    private boolean isValidStoreCode(String marketCode) {
        return "MKT_ONE".equals(marketCode) || "MKT_GLB".equals(marketCode);
    }

    final void handleError(String stage, c_2 result, String productId) {
        int responseCode = result.d();
        String errorMessage = buildDiagnosticValue(stage, result, productId);
        // Maps result.d() to the event type: 10 gives IAP_NEED_LOGIN, 11 gives IAP_NEED_UPDATE and
        // any other value gives IAP_FAIL; unlike SetupConnectionListener, this launches no login
        // or update flow.
        switch (responseCode) {
            case 10:
                sendResultToCocos("IAP_NEED_LOGIN", errorMessage);
                break;
            case 11:
                sendResultToCocos("IAP_NEED_UPDATE", errorMessage);
                break;
            default:
                sendResultToCocos("IAP_FAIL", errorMessage);
                break;
        }
    }

    final void launchLoginFlow(Runnable runnable) {
        Log.i(TAG, "[login] launch");
        // The flow starts on the UI thread because it takes the activity; after a successful
        // login, the listener runs the runnable.
        mActivity.runOnUiThread(() -> mPurchaseClient.g(mActivity, new LoginFlowListener(this, runnable)));
    }

    final void launchUpdateOrInstallFlow() {
        Log.i(TAG, "[updateOrInstall] launch");
        mActivity.runOnUiThread(() -> mPurchaseClient.i(mActivity, new UpdateOrInstallListener(this)));
    }

    private void executeServiceRequest(Runnable runnable) {
        // There are three cases: with both flags set the runnable runs now; when connected without
        // store info it runs after queryStoreInfo; otherwise it runs after a new connection and
        // store query, so a purchase made right after a disconnect waits for both steps.
        if (isServiceConnected && isStoreInfoReady) {
            runnable.run();
            return;
        }
        if (isServiceConnected) {
            Log.w(TAG, "[storeInfo] not ready; querying before request");
            queryStoreInfo(runnable);
            return;
        }
        Log.w(TAG, "[setup] service is not connected; starting connection");
        startConnection(runnable);
    }

    public void purchaseInapp(String productId) {
        Log.i(TAG, "[purchase] request productId=" + productId + " storeCode=" + mStoreCode);
        // The query covers only this one product, of type "inapp"; ProductDetailsListener then
        // launches the purchase flow, and the purchase result arrives later in onPurchasesUpdated.
        executeServiceRequest(() -> {
            // Create query parameters for inapp.
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            i_2 detailsParams = i_2.e()
                    .b(skuList)
                    .c("inapp")
                    .a();

            // Get a list of product details. (asynchronous)
            mPurchaseClient.k(detailsParams, new ProductDetailsListener(this, productId));
        });
    }

    // Listener registered with the purchase client builder.
    @Override
    public void onPurchasesUpdated(c_2 result, List<f_2> list) {
        // A null list counts as zero for logging; when result.e() is true but the list is null,
        // the else branch still reports through handleError.
        int purchaseCount = list == null ? 0 : list.size();
        logResult("purchasesUpdated", result, null);
        Log.i(TAG, "[purchasesUpdated] purchaseCount=" + purchaseCount + " storeCode=" + mStoreCode);
        if (result.e() && list != null) {
            for (f_2 p: list) {
                Log.i(TAG, "[purchasesUpdated] productId=" + p.c() + " acknowledged=" + p.g());
                // A payload mismatch sends IAP_FAIL for that purchase and goes on to the next, so
                // later purchases in the same list are still consumed and reported.
                if (!devPayload.equals(p.a())) {
                    Log.e(TAG, "[purchasesUpdated] invalid developer payload productId=" + p.c());
                    sendResultToCocos("IAP_FAIL", buildDiagnosticValue("purchasesUpdated.invalidPayload", result, p.c()));
                    continue;
                }
                // A purchase where p.g() is true is reported at once; otherwise it is consumed
                // first, and success is sent from the consume callback.
                if (p.g()) {
                    sendPurchaseSuccess(p);
                } else {
                    consumeAsync(p);
                }
            }
        } else {
            handleError("purchasesUpdated", result, null);
        }
    }

    // Consume
    private void consumeAsync(f_2 purchase) {
        // Ignore a request that is already in progress for this token.
        if (tokenSet.contains(purchase.e())) {
            Log.w(TAG, "[consume] duplicate request ignored productId=" + purchase.c());
            return;
        }

        // The token is added before the async call, so a second delivery of the same purchase,
        // such as one from restore, is ignored until the callback removes it; the ignored delivery
        // sends no event.
        tokenSet.add(purchase.e());
        Log.i(TAG, "[consume] start productId=" + purchase.c());
        d_2 consumeParams = d_2.e()
                .b(purchase)
                .a();

        mPurchaseClient.b(consumeParams, new J0.c_2() {
            @Override
            public void a(c_2 result, f_2 consumed) {
                logResult("consume", result, purchase.c());
                // Removing the token on either outcome lets a failed consume run again when the
                // purchase is delivered again.
                tokenSet.remove(purchase.e());
                if (result.e()) {
                    sendPurchaseSuccess(consumed);
                } else {
                    handleError("consume", result, purchase.c());
                }
            }
        });
    }

    // restorePurchase
    public void restorePurchase() {
        Log.i(TAG, "[restore] request storeCode=" + mStoreCode);
        // Restore needs the same connection and store code as a purchase; RestorePurchaseListener
        // feeds the returned list into onPurchasesUpdated.
        executeServiceRequest(() ->
                mPurchaseClient.l("inapp", new RestorePurchaseListener(this))
        );
    }

    // Acknowledge
    private void acknowledgeAsync(f_2 purchase) {
        // Ignore a request that is already in progress for this token.
        if (tokenSet.contains(purchase.e())) {
            Log.w(TAG, "[acknowledge] duplicate request ignored productId=" + purchase.c());
            return;
        }

        tokenSet.add(purchase.e());
        Log.i(TAG, "[acknowledge] start productId=" + purchase.c());
        b_2 acknowledgeParams = b_2.e()
                .b(purchase)
                .a();

        mPurchaseClient.a(acknowledgeParams, new a_2() {
            @Override
            public void a(c_2 result, f_2 acknowledged) {
                logResult("acknowledge", result, purchase.c());
                tokenSet.remove(purchase.e());
                if(result.e()) {
                    sendPurchaseSuccess(acknowledged);
                } else {
                    handleError("acknowledge", result, purchase.c());
                }
            }
        });
    }

    // Send purchase result to Cocos2dx
    final void sendResultToCocos(String strType, String strValue) {
        // Events sent this way carry an empty store code.
        sendResultToCocos(strType, strValue, "");
    }

    private void sendPurchaseSuccess(f_2 purchase) {
        // Checked again here because a disconnect between the request and this callback resets
        // mStoreCode to "UNKNOWN"; a consume that finishes after that becomes IAP_FAIL instead of
        // IAP_SUCCESS.
        if (!isStoreInfoReady || !isValidStoreCode(mStoreCode)) {
            Log.e(TAG, "[bridge] purchase success blocked; invalid storeCode=" + mStoreCode);
            sendResultToCocos("IAP_FAIL", "{\"stage\":\"purchase.marketCode\",\"message\":\"invalid market code\"}");
            return;
        }
        sendResultToCocos("IAP_SUCCESS", purchase.b(), mStoreCode);
    }

    private void sendResultToCocos(String strType, String strValue, String storeCode) {
        // The success value is kept out of the log; other values go through safeValue so each
        // entry stays on one line.
        if ("IAP_SUCCESS".equals(strType)) {
            Log.i(TAG, "[bridge] type=IAP_SUCCESS payload=REDACTED");
        } else {
            Log.i(TAG, "[bridge] type=" + strType + " value=" + safeValue(strValue));
        }
        // An invalid code becomes "", so the script only ever receives one of the two accepted
        // codes or an empty string; JSONObject.quote turns each argument into a quoted, escaped
        // string literal, so quotes inside a JSON value cannot end it early, and the call is
        // posted to the GL thread.
        String safeStoreCode = isValidStoreCode(storeCode) ? storeCode : "";
        ((Cocos2dxActivity) mActivity)
                .runOnGLThread(()-> Cocos2dxJavascriptJavaBridge.evalString(
                        "cc.director.getScene()"
                                + ".getChildByName('Canvas')"
                                + ".getComponent('JavaEventMgr')"
                                + ".onIAPEvent(" + JSONObject.quote(strType)
                                + "," + JSONObject.quote(strValue)
                                + "," + JSONObject.quote(safeStoreCode) + ")"
                ));
    }

    /**
     * Builds the value for error events: stage "consume", result.d() of 3 and message "a\nb" give
     * keys stage=consume, code=3, message="a b", the current storeCode and, when it is not null,
     * productId; a JSONException is logged and the partly filled object is still returned.
     */
    final String buildDiagnosticValue(String stage, c_2 result, String productId) {
        JSONObject json = new JSONObject();
        try {
            json.put("stage", stage);
            json.put("code", result.d());
            json.put("message", safeValue(result.c()));
            json.put("storeCode", mStoreCode);
            if (productId != null) {
                json.put("productId", productId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[diagnostic] failed to create JSON", e);
        }
        return json.toString();
    }

    /**
     * Logs the client's state too, unless onDestroy has already set mPurchaseClient to null.
     */
    final void logResult(String stage, c_2 result, String productId) {
        String productSuffix = productId == null ? "" : " productId=" + productId;
        String message = safeValue(result.c());
        String state = mPurchaseClient == null ? "" : " ready=" + mPurchaseClient.f()
                + " connectionState=" + mPurchaseClient.d();
        // The text is the same either way, and only the log level follows result.e().
        if (result.e()) {
            Log.i(TAG, "[" + stage + "] code=" + result.d()
                    + " message=" + message
                    + productSuffix
                    + " storeCode=" + mStoreCode
                    + state);
        } else {
            Log.e(TAG, "[" + stage + "] code=" + result.d()
                    + " message=" + message
                    + productSuffix
                    + " storeCode=" + mStoreCode
                    + state);
        }
    }

    /**
     * Null becomes "" and each CR or LF becomes a space, so "a\r\nb" turns into "a  b" with two
     * spaces.
     */
    private String safeValue(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('\n', ' ').replace('\r', ' ');
    }

    public void onDestroy() {
        Log.i(TAG, "[destroy] end connection");
        // Clearing mPurchaseClient lets a later initInapp build a new client instead of reusing
        // this one.
        isServiceConnected = false;
        isStoreInfoReady = false;
        mStoreCode = "UNKNOWN";
        // Destroy Purchase Client.
        if (mPurchaseClient != null) {
            mPurchaseClient.c();
            mPurchaseClient = null;
        }
    }
}
