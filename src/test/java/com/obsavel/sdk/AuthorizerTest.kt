/*
 * Checks that an API key refused by LicenceServerStandIn ends up Rejected and makes
 * checkAuthorized throw APIKeyException. The server's URL reaches the SDK through a system
 * property that is set before initialize and removed afterwards.
 */
package com.obsavel.sdk

import com.obsavel.sdk.exceptions.APIKeyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import stubs.licence.LicenceServerStandIn

class AuthorizerTest {

    @Test
    fun aKeyTheLicenceServerRefusesIsRejectedAndChecksThrow() {
        LicenceServerStandIn().use { server ->
            System.setProperty("sdk.authorize.url", server.authorizeUrl)
            try {
                KineticSDK.initialize("some-key")
                val deadline = System.currentTimeMillis() + 5000
                // Polls every 20 ms for up to 5 s, since early calls may not yet return Rejected.
                while (Authorizer.INSTANCE.authorizeWithApiKey("some-key") != KineticSDK.APIStatus.Rejected &&
                    System.currentTimeMillis() < deadline) Thread.sleep(20)
                assertEquals(KineticSDK.APIStatus.Rejected, Authorizer.INSTANCE.authorizeWithApiKey("some-key"))
                assertThrows(APIKeyException::class.java) { Authorizer.INSTANCE.checkAuthorized() }
            } finally {
                System.clearProperty("sdk.authorize.url")
            }
        }
    }
}
