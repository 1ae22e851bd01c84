package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.equipment.list.EquipmentsListScreen

/**
 * Takes no arguments and has no deep links, so the route is the plain name and the bundle is
 * ignored.
 */
object EquipmentListTvDestination : UnitListener {
    override val name = "equipment_list_tv_screen"
    override val routeTemplate = "equipment_list_tv_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override val namedArgs = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun parseArguments(bundle: Bundle?) = Unit

    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        EquipmentsListScreen(
            navigator = scope.d()
        )
    }
}
