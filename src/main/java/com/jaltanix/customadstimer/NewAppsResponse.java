/*
 * Logs the outcome of the new-apps request. The response body is neither stored nor passed on.
 */
package com.jaltanix.customadstimer;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

class NewAppsResponse extends VolleyUtils.VolleyResponse {

    @Override
    public void onError(String error) {
        LogUtils.log("NewApps", "Api calling failed. " + error);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("NewApps", "New Apps get successfully.");
    }
}
