package app

import androidx.navigation.NavDestination
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationPhasesTest {
    /** The navigation host refuses a destination whose route leaves out a required argument. */
    @Test
    fun everyRouteCarriesItsRequiredArguments() {
        val refused = mutableListOf<String>()
        fun walk(graph: NavGraph) {
            for (destination in graph.destinations) {
                val node = NavDestination("test")
                destination.arguments.forEach { node.addArgument(it.name, it.argument) }
                runCatching { node.route = destination.route }.onFailure { refused += destination.route }
            }
            graph.nestedNavGraphs.forEach(::walk)
        }
        walk(NavigationPhases.rootPhase)
        assertEquals(emptyList<String>(), refused)
    }
}
