/*
 * Describes a navigation graph by its route, its start route, its destinations and its nested
 * graphs.
 */
package app

import com.jalrilia.destinations.Destination
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

data class NavGraph @JvmOverloads constructor(
    override val route: String,
    override val startRoute: Route,
    val destinations: List<Destination>,
    override val nestedNavGraphs: List<NavGraph> = listOf()
): NavGraphSpec {
    /**
     * Built once at construction; when two destinations share a route, the later one in the list
     * wins.
     */
    override val destinationsByRoute: Map<String, Destination> = destinations.associateBy { it.route }
}
