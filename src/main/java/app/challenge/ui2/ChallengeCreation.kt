package app.challenge.ui2

import app.navigation.screens.CreateChallengeScreen
import navigation.NavigationController

/**
 * Opens the challenge creation form with its defaults (no challenge to edit, distance first).
 */
fun openChallengeCreation(navigator: NavigationController) {
    navigator.navigateTo(CreateChallengeScreen.createRoute())
}
