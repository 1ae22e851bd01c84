package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.navigation.types.BooleanNavTypes
import app.navigation.types.ContentIdNavType
import nav.destination.ComposableNavScope
import nav.destination.Destination
import nav.destination.resultRecipient
import navigation.args.NavArgument
import navigation.args.navArgument
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec
import onboarding.OnboardingScreen

object OnboardingScreen : Destination<OnboardingScreen.OnboardingArgs> {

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

    override fun parseArguments(bundle: Bundle?) = OnboardingArgs(
        groupToShow = ContentIdNavType.type.get(bundle, groupToKey)
            ?: throw RuntimeException("'groupToShow' argument is not mandatory and not nullable but was not present!"),
        stepToShow = ContentIdNavType.type.get(bundle, stepToKey)
            ?: throw RuntimeException("'stepToShow' argument is not mandatory and not nullable but was not present!"),
        launchSingleTop = BooleanNavTypes.type.get(bundle, launchSingleTopKey)
            ?: throw RuntimeException("'launchSingleTop' argument is not mandatory and not nullable but was not present!"),
        retainCurrentStep = BooleanNavTypes.type.get(bundle, retainCurrentStepKey)
            ?: throw RuntimeException("'retainCurrentStep' argument is not mandatory and not nullable but was not present!"),
        useRetainedStep = BooleanNavTypes.type.get(bundle, useRetainedStepKey)
            ?: throw RuntimeException("'useRetainedStep' argument is not mandatory and not nullable but was not present!"),
        useBackStack = BooleanNavTypes.type.get(bundle, useBackStackNavigationKey)
            ?: throw RuntimeException("'useBackStack' argument is not mandatory and not nullable but was not present!"),
        retainBackStack = BooleanNavTypes.type.get(bundle, retainBackStackNavigationKey)
            ?: throw RuntimeException("'retainBackStack' argument is not mandatory and not nullable but was not present!"),
        useRetainedBackStack = BooleanNavTypes.type.get(bundle, useRetainedBackStackNavigationKey)
            ?: throw RuntimeException("'useRetainedBackStack' argument is not mandatory and not nullable but was not present!")
    )

    // base route, without arguments
    override val name: String = directionName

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
        return RouteFactory.create(
            "$name?$groupToKey=$groupToShow" +
                    "&$stepToKey=$stepToShow" +
                    "&$launchSingleTopKey=false" +
                    "&$retainCurrentStepKey=true" +
                    "&$useRetainedStepKey=true" +
                    "&$useBackStackNavigationKey=true" +
                    "&$retainBackStackNavigationKey=true" +
                    "&$useRetainedBackStackNavigationKey=true"
        )
    }

    override fun provideNavArguments(): List<NavArgument> {
        return listOf(
            navArgument(name = groupToKey) {
                type = ContentIdNavType.type
                defaultValue = 1
            },
            navArgument(name = stepToKey) {
                type = ContentIdNavType.type
                defaultValue = 1
            },
            navArgument(name = launchSingleTopKey) {
                type = BooleanNavTypes.type
                defaultValue = false
            },
            navArgument(name = retainCurrentStepKey) {
                type = BooleanNavTypes.type
                defaultValue = true
            },
            navArgument(name = useRetainedStepKey) {
                type = BooleanNavTypes.type
                defaultValue = true
            },
            navArgument(name = useBackStackNavigationKey) {
                type = BooleanNavTypes.type
                defaultValue = true
            },
            navArgument(name = retainBackStackNavigationKey) {
                type = BooleanNavTypes.type
                defaultValue = true
            },
            navArgument(name = useRetainedBackStackNavigationKey) {
                type = BooleanNavTypes.type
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
    override fun ComposableNavScope<OnboardingArgs>.renderContent() {
        val args = navArgs
        val resultRecipient = resultRecipient<Boolean>()
        OnboardingScreen(
            groupToShowFromAction = args.groupToShow,
            stepToShowFromAction = args.stepToShow,
            launchSingleTop = args.launchSingleTop,
            retainCurrentStep = args.retainCurrentStep,
            navigateToRetainedStepFromAction = args.useRetainedStep,
            useBackStackNavigation = args.useBackStack,
            retainBackStackNavigation = args.retainBackStack,
            navigateToRetainedBackStackNavigationFromBackStack = args.useRetainedBackStack,
            navigator = navController,
            resultRecipient = resultRecipient,
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec
}
