/*
 * Registers the onboarding destination, which carries two Int indices and six Boolean flags as
 * optional query parameters. The key constants feed the route template, the argument declarations
 * and buildRoute alike, so each name appears in one place only. buildRoute fills the template with
 * the chosen indices and fixed flag values, navigation parses them with the declared nav types,
 * and argsFrom reads all eight back into OnboardingArgs. Content then passes the group and step
 * indices to OnboardingScreen together with a navigator and a Boolean result channel back to the
 * previous destination.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import onboarding.OnboardingScreen

object OnboardingScreen : Destination<OnboardingScreen.OnboardingArgs> {

    /**
     * These defaults mirror the defaultValue entries in arguments and the literals in buildRoute;
     * changing one without the others makes routes with and without explicit parameters disagree.
     */
    data class OnboardingArgs(
        val groupToShow: Int = 1,
        val stepToShow: Int = 1,
        val launchSingleTop: Boolean = false,
        val retainCurrentStep: Boolean = true,
        val useRetainedStep: Boolean = true,
        val useBackStack: Boolean = true,
        val retainBackStack: Boolean = true,
        val useRetainedBackStack: Boolean = true
    )

    /**
     * Each key is read through the same nav type declared for it in arguments. Because every
     * argument there has a default, navigation supplies that value when a route omits the query
     * parameter, so the throw is reached only when safeGet finds no value for the key in the
     * bundle at all.
     */
    override fun argsFrom(bundle: Bundle?) = OnboardingArgs(
        groupToShow = DestinationsIntNavType.safeGet(bundle, groupToKey)
            ?: throw RuntimeException("'groupToShow' argument is not mandatory and not nullable but was not present!"),
        stepToShow = DestinationsIntNavType.safeGet(bundle, stepToKey)
            ?: throw RuntimeException("'stepToShow' argument is not mandatory and not nullable but was not present!"),
        launchSingleTop = DestinationsBooleanNavType.safeGet(bundle, launchSingleTopKey)
            ?: throw RuntimeException("'launchSingleTop' argument is not mandatory and not nullable but was not present!"),
        retainCurrentStep = DestinationsBooleanNavType.safeGet(bundle, retainCurrentStepKey)
            ?: throw RuntimeException("'retainCurrentStep' argument is not mandatory and not nullable but was not present!"),
        useRetainedStep = DestinationsBooleanNavType.safeGet(bundle, useRetainedStepKey)
            ?: throw RuntimeException("'useRetainedStep' argument is not mandatory and not nullable but was not present!"),
        useBackStack = DestinationsBooleanNavType.safeGet(bundle, useBackStackNavigationKey)
            ?: throw RuntimeException("'useBackStack' argument is not mandatory and not nullable but was not present!"),
        retainBackStack = DestinationsBooleanNavType.safeGet(bundle, retainBackStackNavigationKey)
            ?: throw RuntimeException("'retainBackStack' argument is not mandatory and not nullable but was not present!"),
        useRetainedBackStack = DestinationsBooleanNavType.safeGet(bundle, useRetainedBackStackNavigationKey)
            ?: throw RuntimeException("'useRetainedBackStack' argument is not mandatory and not nullable but was not present!")
    )

    // base route, without arguments
    override val baseRoute: String = directionName

    // full route template with every argument as a query parameter
    override val route: String = "$directionName?$groupToKey={$groupToKey}&$stepToKey={$stepToKey}" +
            "&$launchSingleTopKey={$launchSingleTopKey}&$retainCurrentStepKey={$retainCurrentStepKey}" +
            "&$useRetainedStepKey={$useRetainedStepKey}&$useBackStackNavigationKey={$useBackStackNavigationKey}" +
            "&$retainBackStackNavigationKey={$retainBackStackNavigationKey}" +
            "&$useRetainedBackStackNavigationKey={$useRetainedBackStackNavigationKey}"

    // the boolean flags are always sent with their default values
    fun buildRoute(
        groupToShow: Int = 1,
        stepToShow: Int = 1
    ): Route {
        // For example buildRoute(2, 3) yields
        // onboarding_screen?groupToShow=2&stepToShow=3&launchSingleTop=false&retainCurrentStep=true&useRetainedStep=true&useBackStack=true&retainBackStack=true&useRetainedBackStack=true,
        // which matches the template key by key.
        return RouteFactory.create(
            "$directionName?$groupToKey=$groupToShow" +
                    "&$stepToKey=$stepToShow" +
                    "&$launchSingleTopKey=false" +
                    "&$retainCurrentStepKey=true" +
                    "&$useRetainedStepKey=true" +
                    "&$useBackStackNavigationKey=true" +
                    "&$retainBackStackNavigationKey=true" +
                    "&$useRetainedBackStackNavigationKey=true"
        )
    }

    /**
     * Declared as a getter, so a fresh list is built on every read rather than once for the
     * object.
     */
    override val arguments: List<NamedNavArgument> get() {
        return listOf(
            navArgument(name = groupToKey) {
                type = DestinationsIntNavType
                defaultValue = 1
            },
            navArgument(name = stepToKey) {
                type = DestinationsIntNavType
                defaultValue = 1
            },
            navArgument(name = launchSingleTopKey) {
                // launchSingleTop is the one flag defaulting to false; the other five flags
                // default to true.
                type = DestinationsBooleanNavType
                defaultValue = false
            },
            navArgument(name = retainCurrentStepKey) {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
            navArgument(name = useRetainedStepKey) {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
            navArgument(name = useBackStackNavigationKey) {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
            navArgument(name = retainBackStackNavigationKey) {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
            navArgument(name = useRetainedBackStackNavigationKey) {
                type = DestinationsBooleanNavType
                defaultValue = true
            },
        )
    }

    // define keys constants
    internal const val groupToKey: String = "groupToShow"
    internal const val stepToKey: String = "stepToShow"
    internal const val launchSingleTopKey: String = "launchSingleTop"
    internal const val retainCurrentStepKey: String = "retainCurrentStep"
    internal const val useRetainedStepKey: String = "useRetainedStep"
    internal const val useBackStackNavigationKey: String = "useBackStack"
    internal const val retainBackStackNavigationKey: String = "retainBackStack"
    internal const val useRetainedBackStackNavigationKey: String = "useRetainedBackStack"

    // destination name key
    internal const val directionName: String = "onboarding_screen"

    @Composable
    override fun DestinationScope<OnboardingArgs>.Content() {
        val args = navArgs
        // Typed Boolean, so the onboarding screen can hand a true or false result back to the
        // destination that opened it.
        val resultNavigator = resultBackNavigator<Boolean>()
        // With no query parameters in the route, both indices reach the screen as 1 through the
        // declared defaults.
        OnboardingScreen(
            showGroupIndex = args.groupToShow,
            showStepIndex = args.stepToShow,
            navigator = destinationsNavigator,
            resultNavigator = resultNavigator,
        )
    }

    /**
     * No deep links are declared, so no external URI maps to this destination.
     */
    override val deepLinks: List<NavDeepLink> = emptyList()

    override val style: DestinationStyle = DestinationStyle.Default
}
