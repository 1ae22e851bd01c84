/*
 * Tests ResumedNavigator on a real NavHostController whose lifecycle owner is held at a state that
 * each test chooses. The controller has a two-route Compose graph that starts at browse_screen,
 * and the navigator is bound to the start entry. One test navigates to offers_screen and back up
 * again. The other holds the host at STARTED and shows that a request with its flag set is
 * dropped, while the same request without the flag goes through.
 */
package navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import navigation.compose.RouteFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.After
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResumedNavigatorTest {
    /**
     * Runs what navigating queued on the main looper: the Compose navigator's state writes schedule
     * their apply there, and a dispatch that Robolectric drops at the test's end leaves Compose's
     * main dispatcher waiting for it, so no later composition in this JVM gets idle.
     */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /**
     * Builds a controller whose back stack entries can rise no higher than the given lifecycle
     * state.
     */
    private fun controller(state: Lifecycle.State): NavHostController {
        val navController = NavHostController(ApplicationProvider.getApplicationContext())
        // Composable destinations need the ComposeNavigator, so it has to be added before the
        // graph is set.
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        val owner = object : LifecycleOwner {
            // createUnsafe builds a registry that skips the main-thread check.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The state is set before the owner is attached, so the entries created with the graph are
        // capped at it from the start.
        owner.registry.currentState = state
        navController.setLifecycleOwner(owner)
        navController.graph = navController.createGraph(startDestination = "browse_screen") {
            composable("browse_screen") {}
            composable("offers_screen") {}
        }
        return navController
    }

    @Test
    fun navigatesByRouteAndGoesBack() {
        val navController = controller(Lifecycle.State.RESUMED)
        // The navigator is bound to the browse_screen entry, and that entry's lifecycle decides
        // whether its requests are carried out.
        val navigator: NavigationController = ResumedNavigator(navController, navController.currentBackStackEntry!!)

        navigator.navigateTo(RouteFactory.create("offers_screen"))
        assertEquals("offers_screen", navController.currentDestination?.route)

        // navigateUp pops offers_screen, which brings back the start destination.
        navigator.navigateUp()
        assertEquals("browse_screen", navController.currentDestination?.route)
    }

    @Test
    fun onlyWhenResumedDropsARequestFromAnEntryThatIsNotResumed() {
        // With the host only STARTED, the start entry never reaches RESUMED.
        val navController = controller(Lifecycle.State.STARTED)
        val navigator = ResumedNavigator(navController, navController.currentBackStackEntry!!)

        // With the flag true, the request comes from an entry that is not RESUMED, so it is
        // dropped and the destination stays browse_screen.
        navigator.navigateTo(RouteFactory.create("offers_screen"), true) {}
        assertEquals("browse_screen", navController.currentDestination?.route)

        // With the flag false, the lifecycle check is skipped and the navigation happens.
        navigator.navigateTo(RouteFactory.create("offers_screen"), false) {}
        assertEquals("offers_screen", navController.currentDestination?.route)
    }
}
