package com.jaltanix.customadstimer;

import android.os.Handler;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

/**
 * Results are only logged. The response body is not stored or passed on.
 */
class TrendingAppsResponse extends VolleyUtils.VolleyResponse {

    @Override
    public void onError(String error) {
        String message = "Api calling failed. " + error;
        Handler handler = AppDataUtils.mainHandler;
        LogUtils.log("TrendingApps", message);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("TrendingApps", "Trending Apps get successfully.");
    }
}
