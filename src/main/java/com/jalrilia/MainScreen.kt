package com.jalrilia

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.screens.BrowseScreen
import app.navigation.screens.OnboardingScreen
import com.jalrilia.login.LoginRoute
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import navigation.NavigationController

/**
 * The loading destination's content: where the start chooses between login, onboarding and the
 * main screen, from the start-up checkpoints of the main view model.
 */
object MainScreen {
    @Composable
    fun Launch(navigator: NavigationController, onboardingScreenCompleted: ResultRecipient<OnboardingScreen, Boolean>) {
        val viewModel: MainViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
        val state by viewModel.applicationStateFlow.collectAsState()
        // Once the onboarding is shown, its result leads on (its checkpoint settles as it stores its end).
        val onboardingShown = rememberSaveable { mutableStateOf(false) }
        // A finished onboarding hands back true: the browse screen follows; left unfinished, it is
        // shown again while its checkpoint says it is not completed.
        onboardingScreenCompleted.onNavResult { result ->
            if (result is NavResult.Value && result.value) navigator.navigate(BrowseScreen.generateRoute()) else onboardingShown.value = false
        }
        when {
            // No user could be retrieved: sign in first.
            state.userRetrieved -> LoginRoute(navigator)
            onboardingShown.value -> Unit
            // The onboarding check failed: it is not completed yet.
            state.onBoardingChecked -> LaunchedEffect(Unit) {
                onboardingShown.value = true
                navigator.navigate(OnboardingScreen.buildRoute())
            }
            else -> LaunchedEffect(Unit) { navigator.navigate(BrowseScreen.generateRoute()) }
        }
    }
}
