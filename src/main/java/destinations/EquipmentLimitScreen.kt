/*
 * Declares a navigation destination with a fixed route and no arguments or deep links. Its content
 * is a settings layout with a title and one message, and leaving it pops the back stack.
 */
package destinations

import android.os.Bundle
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.R
import app.menu.SettingsScreenLayout
import app.navigation.screens.ConfidentialitySettings
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * Shown instead of the add-equipment flow to a limited account that already has an equipment:
 * it says the limit is reached and goes back.
 */
object EquipmentLimitScreen : ConfidentialitySettings {

    override val baseRoute: String = "equipment_limit_screen"

    /**
     * The route has no argument placeholders, so it is the base route unchanged.
     */
    override val route: String = baseRoute

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * There are no arguments to read, so the bundle is ignored and Unit is returned, matching
     * DestinationScope<Unit>.
     */
    override fun argsFrom(bundle: Bundle?) {
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The back action only calls navigateUp; the screen itself changes nothing.
        SettingsScreenLayout(
            titleRes = R.string.equipment_limit_title,
            onBack = { destinationsNavigator.navigateUp() },
        ) {
            Text(
                text = stringResource(R.string.equipment_limit_message),
                modifier = Modifier.padding(vertical = 16.dp),
            )
        }
    }
}
