/*
 * Builds a NavHost with a "start" destination and the initPhase and bottomPhase graphs registered
 * as nested graphs of empty destinations, so only routes, arguments and deep links matter. The
 * start destination publishes a NavigateAction tied to its back stack entry into state, and the
 * test invokes it and checks the route reached. It then feeds a VIEW intent with a deep link to
 * the ApplicationStateHandler and sets linked, which starts a LaunchedEffect running
 * NavigateToUriEffect with the handler's current state.
 */
package app.navigation.screens

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import app.NavigateToUriEffect
import app.NavigationPhases
import app.analytics.LogDispatcher
import app.browse.ui.NavigateAction
import app.settings.ApplicationStateHandler
import navigation.ResumedNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule
import testing.TestApp

/**
 * The program's graphs, each destination under its route and links as the navigation host lays them out: the free
 * ride layer's create action (NavigateAction, as BrowseAnimatedContent builds it) opens the free ride toward an
 * objective, and a link to the sponsored event page, handed to the main screen's link handler, opens that page.
 */
@RunWith(RobolectricTestRunner::class)
class ObjectiveAndLandingRoutesTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theCreateActionAndTheLinkReachTheirScreens() {
        lateinit var nav: NavHostController
        val action = mutableStateOf<(() -> Unit)?>(null)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val linked = mutableStateOf(false)
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "start") {
                // Stored rather than called, so the test can invoke it on the main thread through
                // runOnIdle.
                composable("start") { entry -> action.value = NavigateAction(ResumedNavigator(nav, entry)) }
                for (graph in listOf(NavigationPhases.initPhase, NavigationPhases.bottomPhase)) navigation(graph.startRoute.route, graph.route) {
                    // Each destination is registered with its route, arguments and deep links; its
                    // content stays empty.
                    for (d in graph.destinations) composable(d.route, d.arguments, d.deepLinks) {}
                }
            }
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // Keyed on linked, so the effect restarts when it changes; while false it does
            // nothing.
            LaunchedEffect(linked.value) {
                if (linked.value) NavigateToUriEffect(handler.stateFlow.value, linked, context, LogDispatcher, uriHandler, nav)
            }
        }
        compose.runOnIdle { action.value!!() }
        compose.runOnIdle { assertEquals("start_objective_free_ride_screen", nav.currentDestination?.route) }

        // The intent is received before linked turns true, so the effect reads a state that
        // already holds the URI.
        handler.onIntentReceived(Uri.parse("com.example.fitness://event-landing?id=82"), "android.intent.action.VIEW")
        // Set from the test thread; runOnIdle waits for the recomposition and the effect before
        // the route is read.
        linked.value = true
        compose.runOnIdle { assertEquals("event_landing_screen", nav.currentDestination?.route) }
    }
}
