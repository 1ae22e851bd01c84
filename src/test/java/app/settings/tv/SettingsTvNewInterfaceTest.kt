package app.settings.tv

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.closeAppSingletons

/** The TV settings' admin switch to the new interface, as the app's view-model component builds the models, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTvNewInterfaceTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun theNewInterfaceSwitchIsKeptAndReadByTheBrowseScreen() {
        val signedIn = SignedInComponent(backend.url)
        val name = "com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel"
        val model = signedIn.model<SettingsTvScreenViewModel>(name)

        // What SettingsTvScreen's onNewInterfaceToggle does.
        model.setNewInterfaceEnabled(!model.state.value.showNewInterface)

        assertEquals(true, signedIn.model<SettingsTvScreenViewModel>(name).state.value.showNewInterface)
        assertEquals(true, signedIn.model<BrowseViewModel>("com.jalrilia.browse.BrowseViewModel").sharedPreferences.getBoolean("showNewInterface", false))
    }
}
