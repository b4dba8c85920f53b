/*
 * A click listener shared by the home screen's menu entries, with each instance fixed to one
 * integer action at construction. Every branch first records a process with Constants.setProcess
 * and then routes. Most branches start the processing flow through the activity's startProcess,
 * some open the premium or settings screens, and action 7 opens the creations list after
 * permission checks. Because the process is set before routing, code reached afterwards can read
 * which entry was tapped.
 */
package app.video.converter.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.video.converter.base.BaseActivity;
import app.video.converter.model.predefine.PROCESS;
import app.video.converter.ui.dialog.DialogManager;
import app.video.converter.utils.AppDataUtils;
import app.video.converter.utils.KotlinExtKt;
import app.video.converter.utils.PermissionManager;
import app.video.converter.utils.data.Constants;
import app.video.converter.utils.data.SharedPref;

public final class HomeMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 16 map to specific entries, and any other value
     * falls to the default branch.
     */
    public final int action;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity homeActivity, int action) {
        this.action = action;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = activity;
        // Example: an instance built with action 10 sets VIDEO_COMPRESS and calls
        // startProcess(false). Action 42 reaches the default and sets VIDEO_SLOW.
        switch (action) {
            case 0:
                Constants.setProcess(PROCESS.VIDEO_TRIM);
                homeActivity.startProcess(false);
                return;
            case 1:
                Constants.setProcess(PROCESS.VIDEO_FLIP_ROTATE);
                homeActivity.startProcess(false);
                return;
            case 2:
                Constants.setProcess(PROCESS.VIDEO_LOOP);
                homeActivity.startProcess(false);
                return;
            case 3:
                Constants.setProcess(PROCESS.VIDEO_MUTE);
                homeActivity.startProcess(false);
                return;
            case 4:
                Constants.setProcess(PROCESS.VIDEO_REVERSE);
                homeActivity.startProcess(false);
                return;
            case 5:
                Constants.setProcess(PROCESS.HOME_BOTTOM_PRO);
                // Only this premium entry logs an analytics event before opening premium. Case 14
                // opens the same premium screen without logging.
                KotlinExtKt.logEvent(homeActivity, "click_premium_button", "msg", "Tap premium button on home screen");
                Constants.openPremium(homeActivity, "home_activity");
                return;
            case 6:
                Constants.setProcess(PROCESS.SETTING_PRO);
                // The final 4 is passed through to openActivity, and its meaning lies in
                // BaseActivity.
                BaseActivity.openActivity(homeActivity, SettingActivity.class, false, null, 4);
                return;
            case 7:
                Constants.setProcess(PROCESS.MY_CREATION);
                // With no preferences object, the flag is false, so only the media-permission check
                // below applies. A missing key defaults to true.
                SharedPreferences preferences = SharedPref.preferences;
                boolean askAudioPermission = preferences != null ? preferences.getBoolean("ask_audio_permission", true) : false;
                // When the flag is true, either media or audio permission is enough to go on. Even
                // then, a notification rationale check can still send the user to the permission
                // dialog instead of opening creations.
                if (askAudioPermission) {
                    if (PermissionManager.hasMediaPermission(homeActivity) || PermissionManager.hasAudioPermission(homeActivity)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(homeActivity, "android.permission.POST_NOTIFICATIONS")) {
                            // Set before the dialog is shown so the activity knows a permission
                            // prompt is pending. Each path to the dialog in this case does the
                            // same.
                            homeActivity.permissionDialogShown = true;
                            DialogManager.showPermissionDialog(homeActivity);
                            return;
                        }
                        homeActivity.openCreations();
                        return;
                    }
                    homeActivity.permissionDialogShown = true;
                    DialogManager.showPermissionDialog(homeActivity);
                    return;
                }
                // With the flag false, only media permission counts, so audio permission alone
                // leads to the dialog.
                if (PermissionManager.hasMediaPermission(homeActivity)) {
                    homeActivity.openCreations();
                    return;
                } else {
                    homeActivity.permissionDialogShown = true;
                    DialogManager.showPermissionDialog(homeActivity);
                    return;
                }
            case 8:
                Constants.setProcess(PROCESS.SOCIAL_MEDIA);
                homeActivity.startProcess(false);
                return;
            case 9:
                Constants.setProcess(PROCESS.VIDEO_CONVERT);
                homeActivity.startProcess(false);
                return;
            case 10:
                Constants.setProcess(PROCESS.VIDEO_COMPRESS);
                homeActivity.startProcess(false);
                return;
            case 11:
                Constants.setProcess(PROCESS.VIDEO_TO_MP3);
                homeActivity.startProcess(false);
                return;
            case 12:
                Constants.setProcess(PROCESS.VIDEO_TO_GIF);
                homeActivity.startProcess(false);
                return;
            case 13:
                Constants.setProcess(PROCESS.GIF_TO_VIDEO);
                homeActivity.startProcess(false);
                return;
            case 14:
                Constants.setProcess(PROCESS.HOME_TOP_PRO);
                Constants.openPremium(homeActivity, "home_activity");
                return;
            case 15:
                Constants.setProcess(PROCESS.VIDEO_CROP);
                // Crop passes the inverse of AppDataUtils.isEnabled() to startProcess. Every other
                // processing entry passes false.
                homeActivity.startProcess(!AppDataUtils.isEnabled());
                return;
            case 16:
                Constants.setProcess(PROCESS.VIDEO_FAST);
                homeActivity.startProcess(false);
                return;
            // Any action below 0 or above 16 lands here.
            default:
                Constants.setProcess(PROCESS.VIDEO_SLOW);
                homeActivity.startProcess(false);
                return;
        }
    }
}
