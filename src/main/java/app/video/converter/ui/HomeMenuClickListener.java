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

/**
 * Home screen click handler. action picks the menu entry, and each case records its PROCESS
 * through Constants.setProcess before acting.
 */
public final class HomeMenuClickListener implements View.OnClickListener {
    public final int action;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity homeActivity, int i) {
        this.action = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        HomeActivity homeActivity = activity;
        // Values 0 to 16 have their own cases. Any other value, including negative ones, falls to
        // the default and starts VIDEO_SLOW.
        switch (i) {
            case 0:
                int i2 = HomeActivity.stateValue;
                Constants constants = Constants.INSTANCE;
                PROCESS process = PROCESS.VIDEO_TRIM;
                Constants.setProcess(process);
                homeActivity.startProcess(false);
                return;
            case 1:
                int i3 = HomeActivity.stateValue;
                Constants constants2 = Constants.INSTANCE;
                PROCESS process2 = PROCESS.VIDEO_FLIP_ROTATE;
                Constants.setProcess(process2);
                homeActivity.startProcess(false);
                return;
            case 2:
                int i4 = HomeActivity.stateValue;
                Constants constants3 = Constants.INSTANCE;
                PROCESS process3 = PROCESS.VIDEO_LOOP;
                Constants.setProcess(process3);
                homeActivity.startProcess(false);
                return;
            case 3:
                int i5 = HomeActivity.stateValue;
                Constants constants4 = Constants.INSTANCE;
                PROCESS process4 = PROCESS.VIDEO_MUTE;
                Constants.setProcess(process4);
                homeActivity.startProcess(false);
                return;
            case 4:
                int i6 = HomeActivity.stateValue;
                Constants constants5 = Constants.INSTANCE;
                PROCESS process5 = PROCESS.VIDEO_REVERSE;
                Constants.setProcess(process5);
                homeActivity.startProcess(false);
                return;
            case 5:
                int i7 = HomeActivity.stateValue;
                Constants constants6 = Constants.INSTANCE;
                PROCESS process6 = PROCESS.HOME_BOTTOM_PRO;
                Constants.setProcess(process6);
                // Only this premium entry logs an event first. Case 14 opens the same premium
                // screen without logging.
                KotlinExtKt.logEvent(homeActivity, "click_premium_button", "msg", "Tap premium button on home screen");
                Constants.openPremium(homeActivity, "home_activity");
                return;
            case 6:
                int i8 = HomeActivity.stateValue;
                Constants constants7 = Constants.INSTANCE;
                PROCESS process7 = PROCESS.SETTING_PRO;
                Constants.setProcess(process7);
                // Opens settings directly, without startProcess, after recording SETTING_PRO.
                BaseActivity.openActivity(homeActivity, SettingActivity.class, false, null, 4);
                return;
            case 7:
                int i9 = HomeActivity.stateValue;
                Constants constants8 = Constants.INSTANCE;
                PROCESS process8 = PROCESS.MY_CREATION;
                Constants.setProcess(process8);
                SharedPref sharedPref = SharedPref.INSTANCE;
                // With no preferences object, b4 is false, so only the media-permission check
                // below applies. A missing key defaults to true.
                SharedPreferences b2 = SharedPref.preferences;
                boolean b4 = b2 != null ? b2.getBoolean("ask_audio_permission", true) : false;
                if (b4) {
                    PermissionManager permissionManager = PermissionManager.INSTANCE;
                    // While the audio prompt flag is set, either media or audio permission is
                    // enough to continue.
                    if (PermissionManager.hasMediaPermission(homeActivity) || PermissionManager.hasAudioPermission(homeActivity)) {
                        // Even with permission, a pending notification rationale shows the
                        // permission dialog instead of opening creations.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(homeActivity, "android.permission.POST_NOTIFICATIONS")) {
                            // Every path that shows the permission dialog sets
                            // permissionDialogShown first.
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
                // Once the audio flag is off, only media permission lets creations open.
                PermissionManager permissionManager2 = PermissionManager.INSTANCE;
                if (PermissionManager.hasMediaPermission(homeActivity)) {
                    homeActivity.openCreations();
                    return;
                } else {
                    homeActivity.permissionDialogShown = true;
                    DialogManager.showPermissionDialog(homeActivity);
                    return;
                }
            case 8:
                int i10 = HomeActivity.stateValue;
                Constants constants9 = Constants.INSTANCE;
                PROCESS process9 = PROCESS.SOCIAL_MEDIA;
                Constants.setProcess(process9);
                homeActivity.startProcess(false);
                return;
            case 9:
                int i11 = HomeActivity.stateValue;
                Constants constants10 = Constants.INSTANCE;
                PROCESS process10 = PROCESS.VIDEO_CONVERT;
                Constants.setProcess(process10);
                homeActivity.startProcess(false);
                return;
            case 10:
                int i12 = HomeActivity.stateValue;
                Constants constants11 = Constants.INSTANCE;
                PROCESS process11 = PROCESS.VIDEO_COMPRESS;
                Constants.setProcess(process11);
                homeActivity.startProcess(false);
                return;
            case 11:
                int i13 = HomeActivity.stateValue;
                Constants constants12 = Constants.INSTANCE;
                PROCESS process12 = PROCESS.VIDEO_TO_MP3;
                Constants.setProcess(process12);
                homeActivity.startProcess(false);
                return;
            case 12:
                int i14 = HomeActivity.stateValue;
                Constants constants13 = Constants.INSTANCE;
                PROCESS process13 = PROCESS.VIDEO_TO_GIF;
                Constants.setProcess(process13);
                homeActivity.startProcess(false);
                return;
            case 13:
                int i15 = HomeActivity.stateValue;
                Constants constants14 = Constants.INSTANCE;
                PROCESS process14 = PROCESS.GIF_TO_VIDEO;
                Constants.setProcess(process14);
                homeActivity.startProcess(false);
                return;
            case 14:
                int i16 = HomeActivity.stateValue;
                Constants constants15 = Constants.INSTANCE;
                PROCESS process15 = PROCESS.HOME_TOP_PRO;
                Constants.setProcess(process15);
                Constants.openPremium(homeActivity, "home_activity");
                return;
            case 15:
                int i17 = HomeActivity.stateValue;
                Constants constants16 = Constants.INSTANCE;
                PROCESS process16 = PROCESS.VIDEO_CROP;
                Constants.setProcess(process16);
                AppDataUtils appDataUtils = AppDataUtils.INSTANCE;
                // The only entry that passes a computed flag: true when AppDataUtils.isEnabled()
                // is false.
                homeActivity.startProcess(!AppDataUtils.isEnabled());
                return;
            case 16:
                int i18 = HomeActivity.stateValue;
                Constants constants17 = Constants.INSTANCE;
                PROCESS process17 = PROCESS.VIDEO_FAST;
                Constants.setProcess(process17);
                homeActivity.startProcess(false);
                return;
            default:
                int i19 = HomeActivity.stateValue;
                Constants constants18 = Constants.INSTANCE;
                PROCESS process18 = PROCESS.VIDEO_SLOW;
                Constants.setProcess(process18);
                homeActivity.startProcess(false);
                return;
        }
    }
}
