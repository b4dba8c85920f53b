/*
 * Logs whether sending user feedback succeeded. The server response is ignored, and no caller is
 * notified.
 */
package com.jaltanix.customadstimer;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

class UserFeedbackResponse extends VolleyUtils.VolleyResponse {

    @Override
    public void onError(String error) {
        LogUtils.log("UserFeedback", "Api calling failed. " + error);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("UserFeedback", "feedback sent successfully.");
    }
}
