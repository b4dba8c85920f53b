/*
 * Stand-in for Firebase Remote Config's settings (firebase-config is not served). It carries the
 * fetch settings that the app asks for; the stand-in has no server to fetch from.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
