package account.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import com.jalrilia.R
import com.jalrilia.account.CreateAccountViewModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent

/** Create account, with the app's own view model over the backend stand-in's countries. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountCountryTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /** The field shows the device's country until another is picked from its list, then that one, which the form holds. */
    @Test
    fun theCountryFieldShowsItsLabelAndTheDevicesCountryThenThePickedOne() {
        // The device online (the countries come from the stand-in), as SignedInComponent sets it.
        val signedIn = SignedInComponent(backend.url)
        val model = signedIn.model<CreateAccountViewModel>("com.jalrilia.account.CreateAccountViewModel")
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }

        compose.setContent { CreateAccountRoute(navigator, model) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("United States").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(signedIn.app.getString(R.string.create_account_country_label)).assertExists()
        compose.onNodeWithText("United States").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("France").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("France").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("United States").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("France").assertExists()
        assertEquals(1, model.inputState.value.countryId)
    }
}
