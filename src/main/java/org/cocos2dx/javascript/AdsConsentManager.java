package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * UMP 기반 개인화 동의 매니저.
 * - UMP SDK 기반 동의 폼 표시.
 * - 결과는 useNpa() 로 공급.
 */
public final class AdsConsentManager {

    /**
     * Stays true until a consent callback runs, so useNpa() asks for non-personalized ads while
     * consent is unknown.
     */
    private static boolean sUseNpa = true;
    private static ConsentInformation sConsentInfo;

    private AdsConsentManager() {}

    /**
     * 동의 상태 확인 + 필요 시 UMP 폼 표시 후 onComplete 호출.
     */
    public static void initAndRequest(Activity activity, Runnable onComplete) {
        // Sends the consent request with the user not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        sConsentInfo = UserMessagingPlatform.getConsentInformation(activity);
        sConsentInfo.requestConsentInfoUpdate(
                activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    // Runs whether the form was shown, skipped or failed, so the result always
                    // comes from the stored TCF string.
                    sUseNpa = computeNpaFromTcf(activity);
                    if (onComplete != null) onComplete.run();
                }),
                formError -> {
                    // 오류 시에도 저장된 TCF 값으로 진행
                    sUseNpa = computeNpaFromTcf(activity);
                    if (onComplete != null) onComplete.run();
                }
        );
    }

    /**
     * 설정 화면 등에서 "개인정보 선택" 재진입용.
     */
    public static void showPrivacyOptions(Activity activity, Runnable onComplete) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            sUseNpa = computeNpaFromTcf(activity);
            if (onComplete != null) onComplete.run();
        });
    }

    /**
     * 광고 요청에 실어줄 npa 값. TCF Purpose 4 동의가 있을 때만 personalized.
     */
    public static boolean useNpa() {
        return sUseNpa;
    }

    /**
     * IABTCF_PurposeConsents holds one '0' or '1' per purpose in order, so index 3 is Purpose 4.
     * "1111" gives false (personalized) and "1110" gives true. A missing or short string, or any
     * exception, gives true.
     */
    private static boolean computeNpaFromTcf(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
            // Purpose 4 consent 위치: 4번째 문자
            if (purposeConsents != null && purposeConsents.length() >= 4) {
                return !(purposeConsents.charAt(3) == '1');
            }
            return true; // 불분명할 때 보수적: NPA
        } catch (Throwable t) {
            return true;
        }
    }
}
