/*
 * Starts TrainingSplashscreenActivity for discovery video 1 with "needAllData" set. Before that,
 * it marks the active network as having internet and creates the app's REST client. It then idles
 * the main looper until the screen starts another activity or finishes. The test expects
 * TrainingActivity to be started, the subtitle to show the video's name, and the wrapper to hold
 * 11 route coordinates. The @After method resets the wrapper and closes the app singletons.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.closeAppSingletons

/** The training's loading screen, started as the details' "Start training" starts it, loads the video from the backend stand-in and opens the training. */
@RunWith(RobolectricTestRunner::class)
class TrainingSplashscreenActivityTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() {
        AgoraEngineWrapper.reset()
        closeAppSingletons()
    }

    @Test
    fun aDiscoveryRideLoadsItsVideoAndRouteThenOpensTheTraining() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaching INTERNET capabilities to the active network makes ConnectivityManager report
        // internet access during the test.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The app's client, which hands the legacy loaders their API.
        (app.generatedComponent as AppComponent).restClientProvider.get()
        // As startTrainingSession and TrainingLauncher do for scenic 1 in discovery mode.
        AgoraEngineWrapper.startVideo(1, AgoraEngineWrapper.PlayEvent.DISCOVERY, null, false)
        val intent = Intent(app, TrainingSplashscreenActivity::class.java).putExtra("needAllData", true)

        // setup() runs the lifecycle through resume, so loading starts before the wait loop.
        val splash = Robolectric.buildActivity(TrainingSplashscreenActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Ends when an activity is started, the screen finishes, or 10 s pass. idleFor advances
        // the main looper's clock 100 ms per pass, so delayed posts also run.
        while (shadowOf(splash).peekNextStartedActivity() == null && !splash.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }

        // nextStartedActivity takes the queued intent, whereas peekNextStartedActivity only looks
        // at it. If nothing was started, the class name is null and the assertion fails.
        assertEquals(TrainingActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        // Both checks are paired in one assertion, so a failure shows the subtitle and the
        // coordinate count together.
        assertEquals("Col du Lautaret" to 11, splash.binding.subtitleView.text.toString() to AgoraEngineWrapper.coordinates.size)
    }
}
