package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class a_2 implements Runnable {
    public final int b;
    public final Context c;

    /**
     * Always starts at step 0. The initializer argument is not kept.
     */
    public a_2(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.b = 0;
        this.c = context;
    }

    /**
     * The step is 0, 1 or 2. Each step schedules the next one.
     */
    public a_2(Context context, int i) {
        this.b = i;
        this.c = context;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.Handler28Impl.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 and the delay is 5000 to
                // 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new a_2(this.c, 1), nextInt + 5000);
                return;
            case 1:
                // With core size 0, max size 1 and zero keep-alive, a single worker thread runs
                // step 2 off the main looper and then exits.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new a_2(this.c, 2));
                return;
            default:
                androidx.arch.core.executor.a_2 executor = new androidx.arch.core.executor.a_2(1);
                ProfileInstaller.b(this.c, executor, ProfileInstaller.a, false);
                return;
        }
    }
}
