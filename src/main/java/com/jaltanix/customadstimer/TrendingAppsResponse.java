/*
 * Logs the outcome of the trending-apps request. Neither the body nor the error reaches any
 * caller.
 */
package com.jaltanix.customadstimer;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

class TrendingAppsResponse extends VolleyUtils.VolleyResponse {

    @Override
    public void onError(String error) {
        LogUtils.log("TrendingApps", "Api calling failed. " + error);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("TrendingApps", "Trending Apps get successfully.");
    }
}
