/*
 * A Callable that switches on b to pick a task for the object in c, which each case casts to the
 * type it expects. Case 0 hands out the next alarm ID from a stored counter, case 2 loads a JSON
 * file into a config container while holding the storage client's lock, and every other case
 * returns the result of a single call on c.
 */
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.session.UnclosedAdDetector;

import io.appmetrica.analytics.impl.T;
import io.appmetrica.analytics.impl.t0;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 implements Callable {
    public final int b;
    public final Object c;

    public a_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.b) {
            case 0:
                IdGenerator idGenerator = (IdGenerator) this.c;
                WorkDatabase workDatabase = idGenerator.workDatabase;
                Long storedId = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                int i = 0;
                // The stored long is narrowed to int, and a missing value counts as 0, so the
                // first caller gets 0.
                int longValue = storedId != null ? (int) storedId.longValue() : 0;
                // The stored next value wraps to 0 after Integer.MAX_VALUE; for example, stored 7
                // returns 7 and leaves 8, while stored MAX_VALUE returns MAX_VALUE and leaves 0.
                if (longValue != Integer.MAX_VALUE) {
                    i = longValue + 1;
                }
                workDatabase.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long) i));
                return Integer.valueOf(longValue);
            case 1:
                RemoteConfigComponent remoteConfigComponent = (RemoteConfigComponent) this.c;
                return remoteConfigComponent.b();
            case 2:
                ConfigStorageClient storageClient = (ConfigStorageClient) this.c;
                // Holding the client's monitor keeps this read from overlapping any other code
                // synchronized on the same client.
                synchronized (storageClient) {
                    FileInputStream stream = null;
                    try {
                        stream = storageClient.a.openFileInput(storageClient.b);
                        int available = stream.available();
                        // The buffer is sized from available() and filled by a single read call,
                        // then decoded as UTF-8.
                        byte[] bytes = new byte[available];
                        stream.read(bytes, 0, available);
                        return ConfigContainer.a(new JSONObject(new String(bytes, "UTF-8")));
                    } catch (JSONException | FileNotFoundException e) {
                        // A missing or malformed file yields no container
                        return null;
                    } finally {
                        // Runs on every path, including the null return; an IOException from
                        // reading or closing goes on to the caller.
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }
            case 3:
                return VungleInternal.a((Lazy) this.c);
            case 4:
                return UnclosedAdDetector.a((UnclosedAdDetector) this.c);
            case 5:
                return T.e((T) this.c);
            default:
                return ((t0) this.c).p();
        }
    }
}
