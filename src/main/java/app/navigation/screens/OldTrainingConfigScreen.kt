package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.contentdetail.TrainingConfigurationScreen
import app.navigation.types.ContentIdNavType
import nav.destination.ComposableNavScope
import nav.destination.Destination
import navigation.args.NavArgument
import navigation.args.navArgument
import navigation.compose.TransitionSpec

object OldTrainingConfigScreen : Destination<OldTrainingConfigScreen.OldTrainingConfigArgs> {

    data class OldTrainingConfigArgs (
        val contentId: Int
    )

    // Reads the raw bundle value; a missing or non-Int value is rejected.
    override fun parseArguments(bundle: Bundle?) = OldTrainingConfigArgs(
        contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!")
    )

    override val name: String = "old_training_configuration_tv_screen"

    override val route: String = "old_training_configuration_tv_screen/{contentId}"

    @Composable
    override fun ComposableNavScope<OldTrainingConfigArgs>.renderContent() {
        val args = navArgs
        TrainingConfigurationScreen(
            navController = navController,
            contentId = args.contentId,
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override fun provideNavArguments(): List<NavArgument> = listOf(
        navArgument(name = "contentId") {
            type = ContentIdNavType.type
        }
    )

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec
}
