/*
 * Stand-in for Firebase Remote Config (firebase-config is not served, and its server can't be had).
 * It keeps the in-app defaults that the app hands it (read from res/xml/remote_config_defaults.xml)
 * and the values last activated; a fetch reaches no server, so it activates nothing new and the
 * defaults are what getString answers.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, ?> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, ?> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** No server: nothing new is fetched, so nothing is activated (false). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The activated value, else the default, else an empty string. */
    public String getString(String key) {
        synchronized (defaults) {
            if (activated.containsKey(key)) return activated.get(key);
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }
}
