/*
 * Defines a destination whose route has two optional query arguments: a nullable challenge id and
 * a challenge type. createRoute builds a concrete route string for navigating here. arguments
 * declares the types and defaults the navigation graph uses to parse those values. argsFrom turns
 * the resulting bundle into NavArgs, which Content passes on to CreateNewChallengeScreen.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.SharedTypeProperties
import app.challenge.ui.ChallengeItemUi
import challenge.create.CreateNewChallengeScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import navigation.compose.RouteFactory
import navigation.transitions.DestinationTransitions

internal object CreateChallengeScreen : Destination<CreateChallengeScreen.NavArgs> {

    /**
     * Both placeholders are in the query part, so a caller may omit either one and the defaults
     * declared in arguments fill the gap.
     */
    const val ROUTE = "create_new_challenge_screen?currentId={currentId}&typeOfChallenge={typeOfChallenge}"

    override val route: String = ROUTE

    override val baseRoute: String = "create_new_challenge_screen"

    override val style = DestinationTransitions

    // A missing id is written as an encoded null placeholder.
    fun createRoute(
        currentId: Int? = null,
        typeOfChallenge: ChallengeItemUi = ChallengeItemUi.DISTANCE,
    ) = RouteFactory.create(
        "create_new_challenge_screen?currentId=" + (currentId?.toString() ?: "%02null%03") +
            "&typeOfChallenge=" +
            SharedTypeProperties.detailsProperty.serializeValue(typeOfChallenge),
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        CreateNewChallengeScreen(
            navigator,
            navArgs.currentId,
            item = navArgs.typeOfChallenge,
        )
    }

    override val deepLinks: List<NavDeepLink> = listOf()

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("currentId") {
            type = DestinationsIntNavType
            nullable = true
            // A null default lets a route without a real id resolve to currentId = null, which
            // means no existing challenge.
            defaultValue = null
        },
        navArgument("typeOfChallenge") {
            type = SharedTypeProperties.detailsProperty
            defaultValue = ChallengeItemUi.DISTANCE
        },
    )

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // as? Int gives null when the key is missing and when the stored value is not an Int, so
        // both cases become a null currentId.
        val currentId = bundle?.get("currentId") as? Int
        // A null bundle or a missing value throws here rather than falling back to DISTANCE.
        val typeOfChallenge = SharedTypeProperties.detailsProperty.safeGet(bundle, "typeOfChallenge")
            ?: throw RuntimeException("'typeOfChallenge' argument is not mandatory and not nullable but was not present!")
        return NavArgs(currentId, typeOfChallenge)
    }

    /**
     * These defaults repeat those in createRoute and arguments, so all three must change together.
     */
    data class NavArgs(
        val currentId: Int? = null,
        val typeOfChallenge: ChallengeItemUi = ChallengeItemUi.DISTANCE,
    )
}
