/*
 * Handles the custom ads request result: a non-empty body is saved, and the callback completes on
 * both success and error.
 */
package com.jaltanix.customadstimer;

import com.jaltanix.customadstimer.utils.VolleyUtils;

class CustomAdDataResponse extends VolleyUtils.VolleyResponse {

    public final AppDataCallback callback;

    public CustomAdDataResponse(AppDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        String message = "Failed to get custom ads data from API. " + error;
        AppDataUtils.notifyCallback(callback, message);
    }

    @Override
    public void onSuccess(String response) {
        // A null or empty body keeps any previously saved data.
        if (response != null && !response.isEmpty()) SharePrefManager.putString("custom_ad_data_of_interstitial_native_and_banner", response);
        AppDataUtils.notifyCallback(callback, "Get custom ads data successfully.");
    }
}
