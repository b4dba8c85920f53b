/*
 * Handles real-time Remote Config updates by activating the fetched values and, once activation
 * succeeds, passing the config to RemoteConfigSuccessListener with mode 0. Errors are only logged,
 * so the values already active stay in use.
 */
package com.jaltanix.customadstimer;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.jaltanix.customadstimer.utils.LogUtils;

class RemoteConfigUpdateListener implements ConfigUpdateListener {

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigUpdateListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onUpdate(ConfigUpdate configUpdate) {
        remoteConfig.activate().addOnSuccessListener(new RemoteConfigSuccessListener(remoteConfig, 0));
    }

    @Override
    public void onError(FirebaseRemoteConfigException ignored) {
        LogUtils.log("CustomAds", "Failed to update Remote Config.");
    }
}
