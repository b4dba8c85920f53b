package com.jaltanix.customadstimer;

import android.os.Handler;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

/**
 * Results are only logged. Nothing is returned to the caller on success or failure.
 */
class UserFeedbackResponse extends VolleyUtils.VolleyResponse {

    @Override
    public void onError(String error) {
        String message = "Api calling failed. " + error;
        Handler handler = AppDataUtils.mainHandler;
        LogUtils.log("UserFeedback", message);
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("UserFeedback", "feedback sent successfully.");
    }
}
