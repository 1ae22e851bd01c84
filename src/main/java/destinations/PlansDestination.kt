/*
 * Renders the plans screen from the activity's shared application state. It draws one PlanOption
 * per enabled product, shortest plan first, and recomposes whenever that state changes.
 */
package destinations

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.menu.SettingsScreenLayout
import app.navigation.screens.ConfidentialitySettings
import app.subscription.DeferredInvokeAction
import app.subscription.PlanOption
import app.subscription.SubscriptionListener
import com.jalrilia.MainViewModel
import com.jalrilia.subscription.R
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * The offers page's plans (its PLANS button): the application's subscription products, as the
 * billing's product query leaves them in the application state, each with the store's price when it
 * gave one and the user's own plan marked; choosing one hands it to the main activity's billing.
 */
object PlansDestination : ConfidentialitySettings {

    override val baseRoute: String = "plans_screen"

    override val route: String = baseRoute

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    override fun argsFrom(bundle: Bundle?) {
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // This cast assumes the screen is hosted directly in a ComponentActivity. Any other
        // context throws a ClassCastException.
        val activity = LocalContext.current as ComponentActivity
        // The view model is scoped to the activity, not to this destination, so the state read
        // here is the same one the activity's billing updates.
        val viewModel: MainViewModel = hiltViewModel(activity)
        // collectAsState recomposes the list on every new state. For example, prices appear once
        // the product query has filled the subscription context.
        val state by viewModel.applicationStateFlow.collectAsState()
        val products = state.subscriptionContext
        // When none of the enabled products matches the user's plan, current is null and no option
        // is marked selected.
        val current = state.userContext.findMatchingProduct(products.applicationProductsEnabled)
        SettingsScreenLayout(titleRes = R.string.plans, onBack = { destinationsNavigator.navigateUp() }) {
            // Products are ordered by their month count ascending. For example, plans of 12, 1 and
            // 6 months show as 1, 6, 12.
            products.applicationProductsEnabled.sortedBy { it.months }.forEach { product ->
                val price = products.getBasePricingPhase(products.getSubscriptionOfferDetail(products.findGoogleProduct(product)))?.formattedPrice
                PlanOption(
                    selected = product == current,
                    component = {
                        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                            Text(stringResource(product.nameResId), style = MaterialTheme.typography.titleMedium)
                            Text(stringResource(product.descriptionResId), style = MaterialTheme.typography.bodySmall)
                            // The price line is shown only when the store gave a formatted price.
                            if (price != null) Text(price, style = MaterialTheme.typography.titleSmall)
                        }
                    },
                    onClick = DeferredInvokeAction({ (activity as SubscriptionListener).subscribe(activity, it) }, product),
                )
            }
        }
    }
}
