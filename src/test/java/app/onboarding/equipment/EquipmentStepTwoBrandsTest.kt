package app.onboarding.equipment

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.play.listeners.AppConfig as FlavorConfig
import app.sensor.MachineType
import com.jalrilia.UiState
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.closeAppSingletons

/** The onboarding's brand step against the backend stand-in: the brands of the step-one machine type, over the flavour's protocols. */
@RunWith(RobolectricTestRunner::class)
class EquipmentStepTwoBrandsTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val allowed = FlavorConfig.getInstance().recentValues

    @After
    fun close() {
        FlavorConfig.getInstance().recentValues = allowed
        closeAppSingletons()
    }

    /** The brand step, online, with a bike picked in step one and its brands loaded (or the wait given up after a minute). */
    private fun bikeBrandStep(): OnboardingEquipmentStepTwoViewModel {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The flavour allows the ANT+ power and FE-C protocols (codes 15 and 11), both home-trainer ones, which a bike takes too.
        FlavorConfig.getInstance().recentValues = intArrayOf(11, 15)
        val model = ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap[OnboardingEquipmentStepTwoViewModel::class.java.name]!!.get() as OnboardingEquipmentStepTwoViewModel

        model.setMachineType(MachineType.EXERCISE_BIKE)
        val deadline = System.currentTimeMillis() + 60_000
        while (model.typesLoadingFlow.value is UiState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return model
    }

    @Test
    fun aBikeListsTheTrainerBrandByItsProtocols() {
        val model = bikeBrandStep()

        // The generic bike (BLE only), the classic bike (ANT+ speed and cadence) and the other machine types' brands are left out.
        val brands = (model.typesLoadingFlow.value as UiState.Success).data!!
        assertEquals(mapOf('A' to listOf("Ardent")), brands.mapValues { (_, list) -> list.map { it.name } })
        assertEquals(listOf("Smart Trainer One"), brands.getValue('A').single().smart.map { it.name })
    }

    @Test
    fun typingPartOfABrandNameListsThatBrand() {
        val model = bikeBrandStep()
        // What the search field passes on each keystroke: the first letters typed so far.
        model.search("ard")
        val deadline = System.currentTimeMillis() + 60_000
        while (model.listLoadingFlow.value is UiState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("Ardent"), (model.listLoadingFlow.value as UiState.Success).data!!.map { it.name })
    }
}
