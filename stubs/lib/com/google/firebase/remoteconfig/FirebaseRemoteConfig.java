package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here):
 * the shared instance that the app's DI component hands out. It reaches no config server and
 * holds no fetched values.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** The one shared instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }
}
