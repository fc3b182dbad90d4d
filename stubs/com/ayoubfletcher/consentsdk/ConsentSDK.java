/*
 * Stand-in for ConsentSDK (ad consent, not rebuilt here): no consent server or form. It answers
 * from the app's default SharedPreferences under its own keys, "consent_within_eea" and
 * "consent_personalized"; with nothing stored the user is outside the EEA and non-personalized.
 * Nothing here stores them.
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;
import android.preference.PreferenceManager;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public interface ConsentStatusCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int consentStatus);
    }

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("consent_within_eea", false);
    }

    public static boolean isConsentPersonalized(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("consent_personalized", false);
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(isUserLocationWithinEea(context));
    }

    /** Answers with the stored status: 1 personalized, 0 non-personalized. */
    public void requestConsent(ConsentStatusCallback callback) {
        callback.onResult(isUserLocationWithinEea(context), isConsentPersonalized(context) ? 1 : 0);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The add methods ignore their argument here, while the library's builder keeps each value
         * to configure the consent request.
         */
        public Builder addTestDeviceId(String id) {
            return this;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
