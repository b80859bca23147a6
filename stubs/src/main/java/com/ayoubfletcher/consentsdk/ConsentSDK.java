/*
 * Stand-in for the ad-consent SDK. The consent service is not rebuilt here: no location lookup
 * is made and no consent form is shown. Its answers are the ones kept in the SharedPreferences
 * file "consent_sdk" (keys "user_in_eea" and "consent_personalized", false when unset).
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentSDK {

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public interface ConsentStatusCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int consentStatus);
    }

    private static SharedPreferences answers(Context context) {
        return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return answers(context).getBoolean("user_in_eea", false);
    }

    public static boolean isConsentPersonalized(Context context) {
        return answers(context).getBoolean("consent_personalized", false);
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(isUserLocationWithinEea(context));
    }

    /** Answers the kept consent: 1 personalized, 0 non-personalized. */
    public void requestConsent(ConsentStatusCallback callback) {
        callback.onResult(isUserLocationWithinEea(context), isConsentPersonalized(context) ? 1 : 0);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addTestDeviceId(String deviceId) {
            return this;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
