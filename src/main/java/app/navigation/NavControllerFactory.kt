/*
 * Creates a NavigatorHost and hands three objects to its controller in a fixed order.
 * rememberNavController keeps one host across recreation through rememberSaveable and hands each
 * given destination to that controller again on every composition.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import w3.NavigatorHost

/**
 * Used for both new and restored hosts, so a restored host receives the same three objects before
 * restoreState applies its saved state.
 */
fun createNavController(context: Context): NavigatorHost {
    val navigatorHost = NavigatorHost(context)
    val navController = navigatorHost.navController
    navController.a(EquipmentSession(navController))
    navigatorHost.navController.a(ComposeNavigator())
    navigatorHost.navController.a(NotificationLongClickListener())
    return navigatorHost
}

@Composable
fun rememberNavController(vararg destinations: androidx.navigation.r_2): NavigatorHost {
    val context = LocalContext.current
    // The host survives recreation through its saved state; each new one gets the default navigators.
    return rememberSaveable(*destinations, saver = Saver(
        save = { it.saveState() },
        restore = { createNavController(context).apply { restoreState(it) } }
    )) {
        createNavController(context)
    }.apply {
        // Runs on every recomposition, not only at creation, so each destination is passed to the
        // controller again each time.
        destinations.forEach { navController.a(it) }
    }
}
