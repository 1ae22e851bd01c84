/*
 * Starts with no networks in the shadow connectivity manager and drives the compose clock by hand.
 * It brings the network back by calling onAvailable on every registered callback. Visibility
 * reports from the banner are collected and checked at the end.
 */
package app.connectivity.ui

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.network2.NetworkMonitor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import testing.HostActivityRule

/** The main content's connectivity banner: shown when the network is lost, then "Connected" for two seconds once it is back. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityBannerTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /** The monitor's list of networks is process-wide. */
    @After
    fun forgetTheNetwork() = NetworkMonitor.networks.clear()

    @Test
    fun bannerShowsTheLossAndTheReturnOfTheNetwork() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // With every network cleared, the monitor starts out seeing no connection.
        shadowOf(connectivity).clearAllNetworks()
        val reported = mutableListOf<Boolean>()
        // Auto-advance is off so each step of the banner's timing is moved explicitly.
        compose.mainClock.autoAdvance = false
        compose.setContent { ConnectivityBanner(onVisibilityChanged = { reported += it }) }
        // One second lets the disconnected banner appear.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Disconnected").assertExists()

        // Every callback registered with the manager is told a network, id 1, is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Connected").assertExists()
        // Three more seconds pass the two-second window in which Connected is shown.
        compose.mainClock.advanceTimeBy(3_000)
        compose.onNodeWithText("Connected").assertDoesNotExist()
        // Exactly two reports are expected, false then true, in that order.
        assertEquals(listOf(false, true), reported)
    }
}
