/*
 * Gives access to native functions from the library loaded in its initializer; they return
 * application keys, client identifiers, secrets and tokens for several services, each as a
 * nullable String.
 */
package com.jalrilia.training

object Keys {
    /**
     * Runs once, on first access of the object and before any external function can be called; if
     * the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and the
     * object's initialization fails.
     */
    init {
        System.loadLibrary("native-lib")
    }

    external fun tunturiApplicationKey(): String?

    external fun tunturiApplicationSecret(): String?

    external fun tunturiApplicationToken(): String?

    external fun adjustTunturiApplicationToken(): String?

    external fun zendeskApplicationID(): String?

    external fun zendeskOauthClient(): String?

    external fun tunturiDevApplicationKey(): String?

    external fun tunturiDevApplicationSecret(): String?

    external fun tunturiDevApplicationToken(): String?

    external fun agoraAppId(): String?

    external fun stravaTunturiApiClientId(): String?

    external fun stravaTunturiApiClientSecret(): String?

    external fun technogymApiClientId(): String?

    external fun decathlonApiClientId(): String?

    external fun decathlonApiClientSecret(): String?

    external fun guestToken(): String?

    external fun guestTokenDebug(): String?

    external fun guestId(): String?

    external fun guestIdDebug(): String?

    external fun userJalriliaId(): String?

    external fun decathlonApiSportTracking(): String?

    external fun decathlonApiProfile(): String?
}
