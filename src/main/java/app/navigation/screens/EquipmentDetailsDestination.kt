package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsScreen

object EquipmentDetailsDestination : UnitListener {
    /**
     * routeTemplate returns this value and name holds the same string; renaming the route means
     * changing both.
     */
    val screenRoute = "equipment_details_screen"
    override val routeTemplate: String
        get() = screenRoute
    override val namedArgs = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override val name = "equipment_details_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override fun parseArguments(bundle: Bundle?) = Unit

    /**
     * javaObjectType yields the boxed java.lang.Boolean and java.lang.Integer classes, not the
     * primitive classes that ::class.java gives for these types.
     */
    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        // Recipients for the Boolean and Int results of other screens, then a back navigator returning a Boolean
        EquipmentDetailsScreen(
            navigator = scope.d(),
            dg.i_2.d(scope.c(), BooleanResultDestination::class.java, Boolean::class.javaObjectType),
            dg.i_2.d(scope.c(), IntResultDestination::class.java, Int::class.javaObjectType),
            dg.i_2.b(scope.i(), Boolean::class.javaObjectType, scope.h(), scope.c()),
        )
    }
}
