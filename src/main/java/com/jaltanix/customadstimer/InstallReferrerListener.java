/*
 * Handles the Play install referrer result. On an OK connection it reads the referrer string and
 * timestamps, classifies the user as organic or paid from utm_medium, logs an install_referrer
 * event and sets success_referrer so initialize stops starting the lookup. Any other response
 * code, or a RemoteException, leaves success_referrer false, so the lookup runs again on the next
 * initialize.
 */
package com.jaltanix.customadstimer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.jaltanix.customadstimer.utils.LogUtils;

class InstallReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;
    public final Context context;

    public InstallReferrerListener(InstallReferrerClient referrerClient, Context context) {
        this.referrerClient = referrerClient;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                String referrerUrl = referrerDetails.getInstallReferrer();
                long clickTimestamp = referrerDetails.getReferrerClickTimestampSeconds();
                long installBeginTimestamp = referrerDetails.getInstallBeginTimestampSeconds();

                // Extract parameters
                String source = Uri.parse("https://dummy?" + referrerUrl).getQueryParameter("utm_source");
                // A fixed host prefix makes the raw referrer parse as a URI query, so
                // getQueryParameter can read each utm value; an absent parameter yields null.
                String medium = Uri.parse("https://dummy?" + referrerUrl).getQueryParameter("utm_medium");
                String campaign = Uri.parse("https://dummy?" + referrerUrl).getQueryParameter("utm_campaign");

                // Example: utm_medium=organic gives true and utm_medium=cpc gives false. A
                // referrer with no utm_medium also gives false.
                boolean isOrganic = (medium != null && !medium.equals("cpc"));

                SharePrefManager.putBoolean("is_organic_user", isOrganic);

                // Log the referral data as an event
                Bundle params = new Bundle();
                params.putString("utm_source", source);
                params.putString("utm_medium", medium);
                params.putString("utm_campaign", campaign);
                params.putLong("click_timestamp", clickTimestamp);
                params.putLong("install_timestamp", installBeginTimestamp);
                EventUtils.logEvent(context, "install_referrer", params);
                // Set only after the event is logged, so an exception earlier in the block leaves
                // the lookup to be retried.
                SharePrefManager.putBoolean("success_referrer", true);
                referrerClient.endConnection();
            } catch (RemoteException ignored) {
                LogUtils.log("", "");
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
