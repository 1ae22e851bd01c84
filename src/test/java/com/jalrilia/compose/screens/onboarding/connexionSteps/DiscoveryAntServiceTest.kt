/*
 * Shows the discovery step with its Hilt-built view model under a LocalContext whose application
 * is a BaseApplication reporting a JALRILIA_TV build. The test then starts a scan and waits for
 * the app-wide snack bar to show the expected message. The wrapper overrides only
 * getApplicationContext, so the screen keeps the real host activity for everything else. The rules
 * run in order: the host activity first, then the Compose rule that sets content into it.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfig
import app.core.BaseApplication
import app.core.DeviceType2
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The discovery step's continue on a TV build where the ANT+ USB service is not installed (Robolectric has no such package). */
@RunWith(RobolectricTestRunner::class)
class DiscoveryAntServiceTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aMissingAntServiceIsReported() {
        val model = ViewModelComponentImpl((context as Tunturi).generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap[OnboardingConnexionStepEquipmentDiscoveryHelperViewModel::class.java.name]!!.get()
            as OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
        val tv = object : BaseApplication() {
            override fun getBuildConfig() = AppConfig("id", "app", "token", "key", "secret", "", "", "1.0", 1, emptySet(), "EU",
                isDebug = false, isDevBuild = false, crashReportingEnabled = false, flavorType = DeviceType2.JALRILIA_TV)
            override fun getAdjustToken(): String? = null
        }
        compose.setContent {
            // The host activity, with a TV build as its application.
            val host = LocalContext.current
            // remember keyed on host reuses one wrapper across recompositions and builds a new one
            // only if the host context changes.
            val onTv = remember(host) { object : ContextWrapper(host) { override fun getApplicationContext(): Context = tv } }
            CompositionLocalProvider(LocalContext provides onTv) {
                DiscoveryScreen(onPrimaryActionClicked = {}, onSecondaryActionClicked = {}, onStartDiscovery = {}, onStopDiscovery = {},
                    onNeedRestart = {}, onConditionNotMet = {}, coroutineScope = TestScope(), viewModel = model)
            }
        }
        // Lets the first composition and its effects settle before the scan is started.
        compose.waitForIdle()
        model.onScanStarted()
        // The expected text is the app's string resource with this id, resolved through the real
        // application context.
        val message = context.getString(2132017799)
        // Polls the handler's state flow for up to 60 seconds until the snack bar's text equals
        // the message.
        compose.waitUntil(60_000) { model.applicationStateHandler.stateFlow.value.snackBarData?.text == message }
        assertEquals(message, model.applicationStateHandler.stateFlow.value.snackBarData?.text)
    }
}
