/*
 * Declares the destination that opens a training log for one Int training id. It can be reached by
 * route or by two deep links whose id query parameter fills the same trainingId placeholder.
 * trainingRoute builds a concrete route from an id, and argsFrom reads that id back out of the
 * bundle. Content passes the id, the navigator and a recipient for export results from the export
 * bottom sheet.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.resultRecipient
import navigation.compose.Route
import navigation.compose.RouteFactory
import androidx.compose.runtime.Composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.jalrilia.trainingLog.ResultExportTrainingNav
import me.TrainingLogRoute

object TrainingLogDestination : Destination<TrainingLogDestination.NavArgs> {
    override val route = "training_log_screen/{trainingId}"
    override val baseRoute = "training_log_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    /**
     * The argument name is taken from the NavArgs property, so it matches the {trainingId}
     * placeholder only while that property keeps this name.
     */
    override val arguments
        get() = listOf(
            navArgument(NavArgs::trainingId.name) {
                type = DestinationsIntNavType
            }
        )
    override val deepLinks
        get() = listOf(
            navDeepLink { uriPattern = "com.example.app://trainingLog?id={trainingId}" },
            navDeepLink { uriPattern = "com.example.partner://trainingLog?id={trainingId}" },
        )
    /**
     * A null bundle, a missing id or a value that is not an Int throws a RuntimeException, and
     * there is no fallback id.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        trainingId = (bundle?.get(NavArgs::trainingId.name) as? Int) ?: throw RuntimeException(
            "'${NavArgs::trainingId.name}' argument is mandatory, but was not present!"
        )
    )

    /**
     * Fills baseRoute by hand: id 7 gives "training_log_screen/7", so name and the template's
     * prefix must stay equal.
     */
    fun trainingRoute(id: Int): Route = RouteFactory.create("$baseRoute/$id")

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        TrainingLogRoute(
            trainingId = navArgs.trainingId,
            navigator = navigator,
            resultRecipient = resultRecipient<ExportTrainingBottomSheetScreen, ResultExportTrainingNav>()
        )
    }

    data class NavArgs(val trainingId: Int)
}
