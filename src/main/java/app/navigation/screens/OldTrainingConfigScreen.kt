/*
 * Registers the destination for the older training configuration screen, which takes one Int in
 * its route path and passes it to TrainingConfigurationScreen as the training type, along with the
 * destinations navigator.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.contentdetail.TrainingConfigurationScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

object OldTrainingConfigScreen : Destination<OldTrainingConfigScreen.OldTrainingConfigArgs> {

    data class OldTrainingConfigArgs (
        val contentId: Int
    )

    // Reads the raw bundle value; a missing or non-Int value is rejected.
    override fun argsFrom(bundle: Bundle?) = OldTrainingConfigArgs(
        contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
    )

    override val baseRoute: String = "old_training_configuration_tv_screen"

    /**
     * A route such as old_training_configuration_tv_screen/5 is parsed by the
     * DestinationsIntNavType declared in arguments, so argsFrom finds contentId 5 already stored
     * as an Int.
     */
    override val route: String = "old_training_configuration_tv_screen/{contentId}"

    @Composable
    override fun DestinationScope<OldTrainingConfigArgs>.Content() {
        val args = navArgs
        // contentId is forwarded under the trainingType parameter, so the screen sees the same
        // number under a different name.
        TrainingConfigurationScreen(
            navigator = destinationsNavigator,
            trainingType = args.contentId,
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    /**
     * No default is declared here, so the path segment is required and a route without it leaves
     * argsFrom nothing to read.
     */
    override val arguments: List<NamedNavArgument> = listOf(
        navArgument(name = "contentId") {
            type = DestinationsIntNavType
        }
    )

    override val style: DestinationStyle = DestinationStyle.Default
}
