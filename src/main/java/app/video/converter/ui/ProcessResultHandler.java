/*
 * A Function1 callback run with a Boolean result from the process screen. On true it clears the
 * shared task list and, if Constants.canProceed allows, marks a task completed. It then launches a
 * coroutine with the activity's task info, or, when there is no task info, dismisses the dialog,
 * stops VideoService and posts a follow-up step 100 milliseconds later. On false nothing happens,
 * and when canProceed refuses, only the list clearing has taken place.
 */
package app.video.converter.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.video.converter.model.TaskInfo;
import app.video.converter.service.VideoService;
import app.video.converter.ui.dialog.DialogManager;
import app.video.converter.utils.DataHolder;
import app.video.converter.utils.data.Constants;
import app.video.converter.utils.data.SharedPref;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class ProcessResultHandler implements Function1 {
    public final ProcessActivity activity;

    public ProcessResultHandler(ProcessActivity processActivity) {
        this.activity = processActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so a non-Boolean throws ClassCastException and
        // null throws NullPointerException.
        if (((Boolean) obj).booleanValue()) {
            DataHolder dataHolder = DataHolder.Companion.getInstance();
            if (dataHolder != null) {
                ArrayList arrayList = dataHolder.tasks;
                if (arrayList != null) {
                    // Cleared before the canProceed check, so the list is emptied even when no
                    // later step runs.
                    arrayList.clear();
                }
            }
            final ProcessActivity processActivity = activity;
            if (Constants.canProceed(processActivity)) {
                SharedPref.markTaskCompleted();
                final TaskInfo taskInfo = processActivity.taskInfo;
                if (taskInfo != null) {
                    // Returns right after launching, so this path does not dismiss the dialog or
                    // stop the service here.
                    BuildersKt.c(CoroutineScopeKt.CoroutineScope(Dispatchers.b), null, null, new ProcessActivity$initListener$3$1$1$1(taskInfo, processActivity, null), 3);
                    return Unit.INSTANCE;
                }
                DialogManager dialogManager = DialogManager.INSTANCE;
                DialogManager.dismissDialog(dialogManager);
                // The stop request is issued before the delayed step is posted, so it comes first
                // in order.
                processActivity.stopService(new Intent(processActivity, VideoService.class));
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper != null) {
                    new Handler(mainLooper).postDelayed(new ProcessActivity$initListener$lambda$6$lambda$5$lambda$4$$inlined$postDelayed$1(processActivity), 100);
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
