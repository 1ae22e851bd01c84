package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.app.Application
import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import com.jalrilia.trainingapps.helper.BuildConfig
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostActivityRule

/** The discovery step's help buttons (under the found devices, and in the no-device-found box) open the FAQ page in a browser tab. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryHelpTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun showStep(): OnboardingConnexionStepEquipmentDiscoveryHelperViewModel {
        val model = ViewModelComponentImpl((context as Tunturi).generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap[OnboardingConnexionStepEquipmentDiscoveryHelperViewModel::class.java.name]!!.get()
            as OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
        compose.setContent {
            DiscoveryScreen(onPrimaryActionClicked = {}, onSecondaryActionClicked = {}, onStartDiscovery = {}, onStopDiscovery = {},
                onNeedRestart = {}, onConditionNotMet = {}, coroutineScope = TestScope(), viewModel = model)
        }
        return model
    }

    @Test
    fun theHelpButtonOpensTheFaq() {
        showStep().onDeviceFound(FoundDevice("AA:BB:CC:DD:EE:FF", "Strider T1", ConnectionTransport.BT, 56, "serial-1"))
        compose.onNodeWithText(context.getString(2132018161)).performClick()
        assertFaqOpened()
    }

    /** The help in the box shown when the discovery ended with no device opens the same FAQ. */
    @Test
    fun theNoDeviceFoundHelpOpensTheFaq() {
        showStep().onProtocolDetected(ConnectionTransport.BT)
        compose.onNodeWithText(context.getString(2132018161)).performClick()
        assertFaqOpened()
    }

    private fun assertFaqOpened() {
        // The step also asks for its permissions; the FAQ is the one page opened, in a browser tab.
        val faq = generateSequence { shadowOf(context).nextStartedActivity }.single { it.action == Intent.ACTION_VIEW }
        assertEquals(BuildConfig.URI_HOST, faq.dataString)
        assertTrue(faq.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
