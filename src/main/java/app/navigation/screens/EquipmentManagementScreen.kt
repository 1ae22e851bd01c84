/*
 * Registers the equipment management screen as a navigation destination that takes no arguments
 * and can be opened from three deep-link URIs. Content hands the navigator and two Boolean result
 * recipients to the equipment management composable, so that screen can react when the
 * add-equipment or equipment-details destination navigates back with a result.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.equipment.management.EquipmentManagementScreen as EquipmentManagementContent

object EquipmentManagementScreen : ConfidentialitySettings {
    override val baseRoute: String = "equipment_management_screen"

    override val route: String = "equipment_management_screen"

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    /**
     * Each pattern matches one fixed URI with no placeholders, so any of the three opens this
     * screen with an empty argument bundle.
     */
    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink { uriPattern = "https://www.fitness.example/equipment" },
                navDeepLink { uriPattern = "com.example.fitness://equipment" },
                navDeepLink { uriPattern = "com.example.cycling://equipment" }
            )

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        EquipmentManagementContent(
            navigator,
            resultRecipient<AddEquipmentScreen, Boolean>(),
            resultRecipient<EquipmentDetailsDestination, Boolean>()
        )
    }
}
