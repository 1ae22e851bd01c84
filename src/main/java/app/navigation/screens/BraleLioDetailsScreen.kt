package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.BraleLioKeys
import app.navigation.screens.BraleLioDetailsScreen.BraleLioArgs
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import nav.destination.ComposableNavScope
import nav.destination.Destination
import navigation.args.NavArgument
import navigation.args.navArgument
import navigation.compose.TransitionSpec
import bralelio.details.BraleLioScreen

object BraleLioDetailsScreen : Destination<BraleLioArgs> {

    data class BraleLioArgs (
        val braleLioResponse: BraleLioResponse
    )

    override fun parseArguments(bundle: Bundle?) = BraleLioArgs(
        braleLioResponse = BraleLioKeys.property.get(bundle, "braleLioResponse")
            ?: throw RuntimeException("'braleLioResponse' argument is mandatory, but was not present!")
    )

    override val name: String = "personal_challenge_details_screen"

    override val route: String = "personal_challenge_details_screen/{braleLioResponse}"

    @Composable
    override fun ComposableNavScope<BraleLioArgs>.renderContent() {
        val args = navArgs
        BraleLioScreen(
            navController = navController,
            braleLioResponse = args.braleLioResponse,
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override fun provideNavArguments(): List<NavArgument> = listOf(
        navArgument(name = "braleLioResponse") {
            type = BraleLioKeys.property
        }
    )

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec
}
