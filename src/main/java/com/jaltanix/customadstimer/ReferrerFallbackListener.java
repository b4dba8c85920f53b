/*
 * Retries the install referrer lookup by posting a new ReferrerRunnable to the main thread when
 * the service is unsupported, unavailable or disconnects. An OK result needs no retry.
 */
package com.jaltanix.customadstimer;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

class ReferrerFallbackListener implements InstallReferrerStateListener {

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Response codes other than the three listed, such as DEVELOPER_ERROR, fall through the
        // switch with no retry.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Connected: nothing to retry.
                break;

            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                if (AppDataUtils.mainHandler != null) {
                    AppDataUtils.mainHandler.post(new ReferrerRunnable());
                }
                break;

            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                if (AppDataUtils.mainHandler != null) {
                    AppDataUtils.mainHandler.post(new ReferrerRunnable());
                }
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        if (AppDataUtils.mainHandler != null) {
            AppDataUtils.mainHandler.post(new ReferrerRunnable());
        }
    }
}
