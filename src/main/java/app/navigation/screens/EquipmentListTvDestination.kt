/*
 * Declares an argument-free, default-styled destination whose content is the equipment management
 * screen, imported here under the list-screen alias. It ignores the bundle. Content passes the
 * navigator together with Boolean result recipients for the add-equipment screen and the equipment
 * details destination, which is how results sent back by those screens reach the list.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.resultRecipient
import app.equipment.management.EquipmentManagementScreen as EquipmentsListScreen

object EquipmentListTvDestination : ConfidentialitySettings {
    override val baseRoute = "equipment_list_tv_screen"
    /**
     * The route equals baseRoute because there is no argument placeholder to append.
     */
    override val route = "equipment_list_tv_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The TV list is the equipment management screen, with its two result recipients.
        EquipmentsListScreen(
            navigator = navigator,
            resultRecipient<AddEquipmentScreen, Boolean>(),
            resultRecipient<EquipmentDetailsDestination, Boolean>()
        )
    }
}
