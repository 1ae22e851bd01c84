/*
 * Runs RestartDiscoveryJob in a TestScope with a BluetoothDiscoverer subclass that records "scan"
 * and "start" into calls instead of touching Bluetooth, so virtual time decides what has run.
 * restart registers ComponentActivity with the package manager, takes the step's view model from
 * the Hilt map, builds the activity, and launches the job on the test's scheduler. The tests
 * advance time to check the half-second wait before the restart. They also check that a search
 * already started, with running set true, during that wait is not started again.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.tunturiroutes.Tunturi
import discovery.DiscoveryEntry
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.OnboardingSettings

/** The discovery step's restart (the Lottie or refresh tap), on the step's own view model and a discoverer that records its calls. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryRestartTest {
    private val calls = mutableListOf<String>()
    /**
     * Starts true. The first test expects it to be true again once the restart completes.
     */
    private val running = mutableStateOf(true)

    private fun TestScope.restart() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // ComponentActivity is registered with the shadow package manager before Robolectric
        // builds it below.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        val model = ViewModelComponentImpl((context as Tunturi).generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap[OnboardingConnexionStepEquipmentDiscoveryHelperViewModel::class.java.name]!!.get()
            as OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
        val discoverer = object : BluetoothDiscoverer(context, model) {
            override fun start() { calls += "start" }
            override fun performScan() { calls += "scan" }
            // cancelScan records nothing, so calls shows only the scan and start steps.
            override fun cancelScan() {}
        }
        // A single discovery entry, using the recording discoverer and an empty allowed array.
        val entries = mutableStateListOf(DiscoveryEntry().apply { this.discoverer = discoverer; allowed = intArrayOf() })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        // Launched on the TestScope, so delays inside the job advance only with advanceTimeBy or
        // advanceUntilIdle.
        launch { RestartDiscoveryJob(this@restart, running, entries, mutableStateOf(OnboardingSettings()), activity, model).run() }
    }

    @Test
    fun aRestartStopsTheSearchAndStartsItAgainHalfASecondLater() = runTest {
        restart()
        // At 499 ms the half-second wait has not ended, so only the immediate "scan" is recorded.
        advanceTimeBy(499)
        assertEquals(listOf("scan"), calls)
        advanceUntilIdle()
        // advanceUntilIdle passes the 500 ms mark, after which start runs once.
        assertEquals(listOf("scan", "start"), calls)
        assertEquals(true, running.value)
    }

    @Test
    fun aSearchStartedDuringTheWaitIsNotStartedTwice() = runTest {
        restart()
        advanceTimeBy(100)
        running.value = true // the step's start (Bluetooth on) ran meanwhile
        advanceUntilIdle()
        // Because running was already true before the wait ended, start is skipped and only the
        // scan remains.
        assertEquals(listOf("scan"), calls)
    }
}
