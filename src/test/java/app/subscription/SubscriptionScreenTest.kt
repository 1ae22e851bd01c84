/*
 * Renders the subscription screen with its view model from the app's Hilt map and a navigator that
 * does nothing. It checks that the clickable "SEE THE PLANS" button measures 48 dp high.
 */
package app.subscription

import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.ui.theme.AppTheme
import com.jalrilia.subscription.SubscriptionViewModel
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The subscription screen as the offers route opens it. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    /**
     * The host activity must exist before the compose rule sets content, hence the order.
     */
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    /**
     * Swallows every navigation, since only the layout is checked.
     */
    private val noNavigation = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    @Test
    fun thePlansButtonIsOneButtonHigh() {
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        // The model comes from the same Hilt map that the app uses, keyed by its class name.
        val model = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.subscription.SubscriptionViewModel"]!!.get() as SubscriptionViewModel
        // The screen reads the theme that AppTheme.ProvideTheme supplies.
        compose.setContent { AppTheme.ProvideTheme { SubscriptionScreen(noNavigation, model) } }
        // onNode throws unless exactly one node is clickable and shows this text.
        compose.onNode(hasClickAction() and hasText("SEE THE PLANS")).assertHeightIsEqualTo(48.dp)
    }
}
