package com.jalrilia.trainingapps.helper;

/**
 * Stand-in for the build configuration class that the Android build generates for this package
 * (this Maven build generates none), with only the fields the settings screen reads.
 */
public final class BuildConfig {
    /** Preference key of the backend the admin server switch selects (0 prod, 1 dev, 2 local, 3 remote). */
    public static final String PREF_KEY_Backend = "backend";
    /** Host of the web pages the settings open (terms, privacy). */
    public static final String URI_HOST = "https://www.trainingapp.example";

    private BuildConfig() {
    }
}
