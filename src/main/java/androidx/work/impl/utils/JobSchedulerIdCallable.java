package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import java.util.concurrent.Callable;

/**
 * maxId is the inclusive upper bound for a returned ID.
 */
public final class JobSchedulerIdCallable implements Callable {
    public final IdGenerator idGenerator;
    public final int maxId;

    public JobSchedulerIdCallable(IdGenerator idGenerator, int maxId) {
        this.idGenerator = idGenerator;
        this.maxId = maxId;
    }

    @Override
    public final Object call() {
        WorkDatabase workDatabase = this.idGenerator.workDatabase;
        Long storedId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
        int i = 0;
        int longValue = storedId != null ? (int) storedId.longValue() : 0;
        // The following ID is stored first and wraps to 0 at Integer.MAX_VALUE.
        workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) (longValue == Integer.MAX_VALUE ? 0 : longValue + 1)));
        // An ID outside 0..maxId resets the stored next value to 1 and returns 0. For example, with
        // maxId=100, stored 101 returns 0 and leaves 1, while stored 50 returns 50 and leaves 51.
        if (longValue < 0 || longValue > this.maxId) {
            workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) 1));
        } else {
            i = longValue;
        }
        return Integer.valueOf(i);
    }
}
