/*
 * Handles real-time Remote Config updates by activating the fetched values and, on success,
 * passing the config to RemoteConfigSuccessListener with mode 1. It differs from
 * RemoteConfigUpdateListener only in that mode, and errors are likewise only logged.
 */
package com.jaltanix.customadstimer;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.jaltanix.customadstimer.utils.LogUtils;

class RemoteConfigUpdateListenerSecond implements ConfigUpdateListener {

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigUpdateListenerSecond(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onUpdate(ConfigUpdate configUpdate) {
        remoteConfig.activate().addOnSuccessListener(new RemoteConfigSuccessListener(remoteConfig, 1));
    }

    @Override
    public void onError(FirebaseRemoteConfigException ignored) {
        LogUtils.log("CustomAds", "Failed to update Remote Config.");
    }
}
