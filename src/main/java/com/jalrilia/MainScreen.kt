package com.jalrilia

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
        // A finished onboarding hands back true: the browse screen follows.
        onboardingScreenCompleted.onNavResult { result ->
            if (result is NavResult.Value && result.value) navigator.navigate(BrowseScreen.generateRoute())
        }
        when {
            // No user could be retrieved: sign in first.
            state.userRetrieved -> LoginRoute(navigator)
            // The onboarding check failed: it is not completed yet.
            state.onBoardingChecked -> LaunchedEffect(Unit) { navigator.navigate(OnboardingScreen.buildRoute()) }
            else -> LaunchedEffect(Unit) { navigator.navigate(BrowseScreen.generateRoute()) }
        }
    }
}
