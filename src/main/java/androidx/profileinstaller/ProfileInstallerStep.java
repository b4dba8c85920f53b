/*
 * Schedules a profile write in three hops, each run by a new instance whose step picks the hop:
 * step 0 waits on the main looper, step 1 moves the work to a background thread, and any other
 * step writes the profile. The constructor that takes the initializer ignores it and starts at
 * step 0.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallerStep implements Runnable {
    public final int step;
    public final Context context;

    public ProfileInstallerStep(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.step = 0;
        this.context = context;
    }

    public ProfileInstallerStep(Context context, int step) {
        this.step = step;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the random part is 0 to 999 and the delay is 5000
                // to 5999 ms; for example, a draw of 250 posts after 5250 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileInstallerStep(this.context, 1), nextInt + 5000);
                return;
            case 1:
                // With a core size of 0, a maximum of one thread and zero keep-alive, one worker
                // runs the queued step and then exits once idle.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallerStep(this.context, 2));
                return;
            default:
                androidx.arch.core.executor.a_2 executor = new androidx.arch.core.executor.a_2(1);
                ProfileInstaller.writeProfile(this.context, executor, ProfileInstaller.EMPTY_DIAGNOSTICS, false);
                return;
        }
    }
}
