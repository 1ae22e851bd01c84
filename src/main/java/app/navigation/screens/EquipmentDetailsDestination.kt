package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsScreen

object EquipmentDetailsDestination : ConfidentialitySettings {
    /**
     * baseRoute returns this value and name holds the same string; renaming the route means
     * changing both.
     */
    val screenRoute = "equipment_details_screen"
    override val baseRoute: String
        get() = screenRoute
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override val route = "equipment_details_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override fun argsFrom(bundle: Bundle?) = Unit

    /**
     * javaObjectType yields the boxed java.lang.Boolean and java.lang.Integer classes, not the
     * primitive classes that ::class.java gives for these types.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Recipients for the Boolean and Int results of other screens, then a back navigator returning a Boolean
        EquipmentDetailsScreen(
            navigator = navigator,
            resultRecipient<AddAdditionalSensorScreen, Boolean>(),
            resultRecipient<SensorDetailsScreen, Int>(),
            resultBackNavigator<Boolean>(),
        )
    }
}
