/*
 * Checks under Robolectric that the launch intent resolved for the app's own package names the
 * helper package's splash screen activity.
 */
package com.jalrilia.tunturiroutes

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** The start begins where the manifest's launcher intent points: the splash screen. */
    @Test
    fun launcherIntentOpensTheSplashScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // If no launch intent or component resolves, the ?. chain yields null and the comparison
        // fails.
        assertEquals("com.jalrilia.trainingapps.helper.SplashScreenActivity", launch?.component?.className)
    }
}
