/*
 * Runs Google Play Billing purchases and restores and reports each outcome to the Cocos JavaScript
 * scene as an event. initInapp must be called first: it stores the activity and Base64 public key,
 * builds one BillingClient wired to purchasesUpdatedListener, and connects, and every successful
 * connection restores INAPP and SUBS purchases. A purchase request takes ProductDetails from
 * productDetailsCache, querying Play to fill it on a miss, then launches the billing flow.
 * Purchases from a flow or a restore go through handlePurchase, which checks the RSA signature,
 * consumes the token and sends IAP_SUCCESS or IAP_FAIL. The listener also sends IAP_CANCEL when
 * the user cancels.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 인게임 결제 관리용 클래스 입니다.
 */
public class IAPManager {

	/**
	 * The Play key is read as an X.509 RSA public key, and each purchase's JSON is checked against
	 * its signature with SHA1withRSA in chkVerifyBilling.
	 */
	private final String KEY_FACTORY_ALGORITHM = "RSA";
	private final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	// Google developer console에서 발급된 key 값입니다.
	private String GOOGLE_PK = "";

	private static final String TAG = "IAP";
	private static final boolean CONSUME_INAPP_BY_DEFAULT = true;

	/**
	 * Set by initInapp and used to launch flows and post callbacks. sendResultToCocos casts it to
	 * Cocos2dxActivity, so it must be one.
	 */
	private Activity g_activity = null;
	private BillingClient billingClient = null;

	/**
	 * Maps productId to ProductDetails. Only queryProductDetailsAsync fills it and nothing clears
	 * it, so an entry stays for the life of this instance.
	 */
	private final Map<String, ProductDetails> productDetailsCache = new HashMap<>();

	public IAPManager() {
	}

	/**
	 * An OK code with a list hands each purchase to handlePurchase. USER_CANCELED sends
	 * IAP_CANCEL. Any other code, or OK with a null list, sends IAP_FAIL.
	 */
	private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase, true);
				}
			} else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				sendResultToCocos("IAP_CANCEL", "");
			} else {
				sendResultToCocos("IAP_FAIL", "");
			}
		}
	};

	/*
	 * INAPP 초기화 루틴 입니다.
	 */
	public void initInapp(Activity g_activity, String googlePk) {
		// Calling this again replaces the activity and key, but the client and listener built on
		// the first call are kept.
		this.g_activity = g_activity;
		this.GOOGLE_PK = googlePk;

		if (billingClient == null) {
			PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
					.enableOneTimeProducts()
					.build();
			billingClient = BillingClient.newBuilder(g_activity)
					.setListener(purchasesUpdatedListener)
					.enablePendingPurchases(pendingParams)
					.build();
		}
		connectBilling();
	}
    
	/*
	 * 필요할 경우 정리 함수
	 */
	public void onDestroy() {
		// billingClient stays non-null after endConnection, so a later initInapp reuses it and
		// connects again.
		if (billingClient != null) {
			billingClient.endConnection();
		}
	}

	/*
	 * 구글플레이 인게임 구매 요청 루틴 입니다.
	 */
	public void purchaseGoogleplayInapp(final String productId) {
		Log.i(TAG, "purchaseGoogleplayInapp: " + productId);
		ensureConnected(() -> {
			ProductDetails details = productDetailsCache.get(productId);
			// On a miss only this id is queried, as INAPP. If Play does not return it,
			// launchPurchaseFlow still finds no entry and sends IAP_FAIL.
			if (details == null) {
				queryProductDetailsAsync(new String[]{productId}, BillingClient.ProductType.INAPP, () -> {
					launchPurchaseFlow(productId);
				});
			} else {
				launchPurchaseFlow(productId);
			}
		});
	}

	/*
	 * 구글플레이 복원시스템 입니다.
	 * 1. INAPP 구매내역 조회 및 처리
	 * 2. 구독형 구매내역 조회 및 처리
	 */
	public void googleplayRestorePurchase() {
		// Both queries run asynchronously, and each returned purchase produces its own IAP_SUCCESS
		// or IAP_FAIL event through handlePurchase.
		ensureConnected(() -> {
			queryAndProcessPurchases(BillingClient.ProductType.INAPP);
			queryAndProcessPurchases(BillingClient.ProductType.SUBS);
		});
	}

	private void connectBilling() {
		// Setup success starts a restore, so purchases left unconsumed from earlier sessions are
		// verified and consumed on each connect. A disconnect is only logged, and a new connection
		// starts on the next ensureConnected that finds the client not ready.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "Billing setup OK");
					// 구매 내역 복원
					googleplayRestorePurchase();
				} else {
					Log.e(TAG, "Billing setup fail: " + result.getResponseCode());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.w(TAG, "Billing service disconnected");
			}
		});
	}

	public boolean isReady() {
		return billingClient != null && billingClient.isReady();
	}

	private interface ReadyCallback { void run(); }

	/**
	 * When the client is ready, cb runs at once on the caller's thread. Otherwise connectBilling
	 * starts a new connection and cb is posted to the UI thread, while setup finishes separately
	 * through connectBilling's listener.
	 */
	private void ensureConnected(final ReadyCallback cb) {
		if (isReady()) {
			cb.run();
			return;
		}
		connectBilling();
		g_activity.runOnUiThread(() -> cb.run());
	}

	private void launchPurchaseFlow(final String productId) {
		ProductDetails details = productDetailsCache.get(productId);
		if (details == null) {
			Log.e(TAG, "launchPurchaseFlow: ProductDetails not cached for " + productId);
			sendResultToCocos("IAP_FAIL", "");
			return;
		}
		BillingFlowParams.ProductDetailsParams pdp = BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(details)
				.build();

		// The flow carries exactly one product. The double-brace initializer is an anonymous
		// ArrayList subclass holding pdp.
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(new ArrayList<>() {{ add(pdp); }})
				.build();

		BillingResult br = billingClient.launchBillingFlow(g_activity, flowParams);
		Log.i(TAG, "launchBillingFlow rc=" + br.getResponseCode());
		// A failed launch is reported at once. An OK launch reports later through
		// purchasesUpdatedListener.
		if (br.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			sendResultToCocos("IAP_FAIL", "");
		}
	}

	/**
	 * Builds one Product per id, all of the same type. onComplete runs after every response,
	 * success or failure, so callers must check the cache themselves.
	 */
	private void queryProductDetailsAsync(String[] ids, String type, Runnable onComplete) {
		List<QueryProductDetailsParams.Product> products = new ArrayList<>();
		for (String id : ids) {
			products.add(QueryProductDetailsParams.Product.newBuilder()
					.setProductId(id)
					.setProductType(type)
					.build());
		}
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(products)
				.build();

		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult br, QueryProductDetailsResult result) {
				if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					List<ProductDetails> list = result.getProductDetailsList();
					if (list != null) {
						for (ProductDetails pd : list) {
							productDetailsCache.put(pd.getProductId(), pd);
							Log.i(TAG, "Cached ProductDetails: " + pd.getProductId());
						}
						// With ids {"a","b"} and only "a" returned, notFound ends as [b] and is
						// logged.
						HashSet<String> notFound = new HashSet<>(Arrays.asList(ids));
						for (ProductDetails pd : list) notFound.remove(pd.getProductId());
						if (!notFound.isEmpty()) {
							Log.w(TAG, "Not found products: " + notFound);
						}
					}
				} else {
					Log.e(TAG, "queryProductDetailsAsync failed rc=" + br.getResponseCode() + " msg=" + br.getDebugMessage());
				}
				onComplete.run();
			}
		});
	}

	private void handlePurchase(Purchase purchase, boolean immediate) {
		// PENDING and other states return without any event, so such a purchase is reported only
		// when a later update or restore brings it as PURCHASED.
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			Log.w(TAG, "handlePurchase: not PURCHASED");
			return;
		}
		// 1) signature 검증
		try {
			// Verification runs before consume, so a purchase that fails the check stays
			// unconsumed and is checked again on the next restore.
			if (!chkVerifyBilling(purchase.getOriginalJson(), purchase.getSignature())) {
				Log.e(TAG, "Local signature verify failed");
				sendResultToCocos("IAP_FAIL", "");
				return;
			}
		} catch (Throwable t) {
			// 검증 중 예외 발생 시 실패로 처리
			Log.e(TAG, "Signature verify error: " + t);
			sendResultToCocos("IAP_FAIL", "");
			return;
		}

		// 2) consume 처리
		ConsumeParams params = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();
		// IAP_SUCCESS is sent only after Play confirms consumption, with the purchase's original
		// JSON as payload. Once consumed, the product can be bought again.
		billingClient.consumeAsync(params, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult br, String token) {
				if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					sendResultToCocos("IAP_SUCCESS", purchase.getOriginalJson());
				} else {
					Log.e(TAG, "consumeAsync failed rc=" + br.getResponseCode());
					sendResultToCocos("IAP_FAIL", "");
				}
			}
		});
	}

	private void queryAndProcessPurchases(final String productType) {
		QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
				.setProductType(productType)
				.build();

		billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult br, List<Purchase> purchases) {
				if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					for (Purchase p : purchases) {
						handlePurchase(p, false);
					}
				} else {
					Log.e(TAG, "queryPurchasesAsync failed: " + br.getResponseCode());
				}
			}
		});
	}

	/**
	 * Decodes the stored key and the signature from Base64 and verifies the signature over the
	 * JSON bytes. The four listed crypto exceptions return false. Others, such as
	 * IllegalArgumentException from bad Base64, propagate, and handlePurchase treats them as
	 * IAP_FAIL.
	 */
	public boolean chkVerifyBilling(String signedData, String signature) {
		try {
			signedData = signedData.replace('"', '"');
			byte[] decodedKey = Base64.decode(GOOGLE_PK, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
					.generatePublic(new X509EncodedKeySpec(decodedKey));
			byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
			java.security.Signature sig = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// getBytes() uses the platform default charset, so the bytes must match those Play
			// signed.
			sig.update(signedData.getBytes());
			return sig.verify(signatureBytes);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
				 | java.security.SignatureException e) {
			Log.e(TAG, "Signature verify error", e);
			return false;
		}
	}

	/**
	 * Posts to the GL thread, where the JavaScript bridge is evaluated. For example, the payload
	 * {"n":"it's"} is embedded as {"n":"it\'s"} inside the single-quoted JS argument.
	 */
	private void sendResultToCocos(final String evtType, final String payloadJson) {
		Cocos2dxActivity activity = (Cocos2dxActivity) g_activity;
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Calls onIAPEvent(type, payload) on the JavaEventMgr component of the node named
				// Canvas in the current scene, passing both values as single-quoted strings.
				String event = "cc.director.getScene().getChildByName('Canvas').getComponent('JavaEventMgr').onIAPEvent('%s','%s')";
				// 백슬래시를 먼저 이스케이프해야 작은따옴표 이스케이프가 깨지지 않음
				String eval = String.format(event, evtType, payloadJson.replace("\\", "\\\\").replace("'", "\\'"));
				Cocos2dxJavascriptJavaBridge.evalString(eval);
			}
		});
	}
}
