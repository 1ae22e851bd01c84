/*
 * Defines a bottom-sheet destination with one required argument, a ResultExportTrainingNav carried
 * in the route, and shows the export screen for it. argsFrom rebuilds NavArgs from the bundle
 * through ResultExportTrainingNavKeys.property, and Content passes those args plus a result back
 * navigator of the same type to ResultExportScreen.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.jalrilia.trainingLog.ResultExportTrainingNav
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DestinationStyleBottomSheet
import app.args.ResultExportTrainingNavKeys
import me.ResultExportScreen

object ExportTrainingBottomSheetScreen : Destination<ExportTrainingBottomSheetScreen.NavArgs> {
    override val baseRoute: String = "export_training_bottom_sheet"

    /**
     * The single path segment holds the encoded argument, so callers must fill it through the nav
     * type declared in arguments.
     */
    override val route: String = "export_training_bottom_sheet/{listPlatformAvailable}"

    override val style: DestinationStyle = DestinationStyleBottomSheet

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("listPlatformAvailable") { type = ResultExportTrainingNavKeys.property }
            )

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * When safeGet yields null this throws a RuntimeException instead of building NavArgs, since
     * its only field is non-null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val listPlatformAvailable = ResultExportTrainingNavKeys.property.safeGet(bundle, "listPlatformAvailable")
            ?: throw RuntimeException("'listPlatformAvailable' argument is mandatory, but was not present!")
        return NavArgs(listPlatformAvailable)
    }

    data class NavArgs(val listPlatformAvailable: ResultExportTrainingNav)

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs
        /**
         * Typed with ResultExportTrainingNav, so whatever ResultExportScreen sends back through it
         * reaches the previous screen as that type.
         */
        val static = resultBackNavigator<ResultExportTrainingNav>()
        ResultExportScreen(args.listPlatformAvailable, static)
    }
}
