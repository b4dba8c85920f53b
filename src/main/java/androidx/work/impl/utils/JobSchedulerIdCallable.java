package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import java.util.concurrent.Callable;

/**
 * c is the inclusive upper bound for a returned ID.
 */
public final class JobSchedulerIdCallable implements Callable {
    public final IdGenerator b;
    public final int c;

    public JobSchedulerIdCallable(IdGenerator idGenerator, int i) {
        this.b = idGenerator;
        this.c = i;
    }

    @Override
    public final Object call() {
        WorkDatabase workDatabase = this.b.a;
        Long storedId = workDatabase.p().b("next_job_scheduler_id");
        int i = 0;
        int longValue = storedId != null ? (int) storedId.longValue() : 0;
        // The following ID is stored first and wraps to 0 at Integer.MAX_VALUE.
        workDatabase.p().a(new Preference("next_job_scheduler_id", (long) (longValue == Integer.MAX_VALUE ? 0 : longValue + 1)));
        // An ID outside 0..c resets the stored next value to 1 and returns 0. For example, with
        // c=100, stored 101 returns 0 and leaves 1, while stored 50 returns 50 and leaves 51.
        if (longValue < 0 || longValue > this.c) {
            workDatabase.p().a(new Preference("next_job_scheduler_id", (long) 1));
        } else {
            i = longValue;
        }
        return Integer.valueOf(i);
    }
}
