/*
 * A Function1 callback that, when invoked, posts a navigation step for the home screen to the main
 * thread 50 milliseconds later. The argument is ignored, and the enabled flag and activity
 * captured at construction are handed to the posted task.
 */
package app.video.converter.ui;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DelayedNavigation implements Function1 {
    public final boolean enabled;
    public final HomeActivity activity;

    public DelayedNavigation(boolean enabled, HomeActivity homeActivity) {
        this.enabled = enabled;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // If no main looper is available, nothing is posted, and the call still returns Unit.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            new Handler(mainLooper).postDelayed(new HomeActivity$goToNextScreen$lambda$20$$inlined$postDelayed$1(enabled, activity), 50);
        }
        return Unit.INSTANCE;
    }
}
