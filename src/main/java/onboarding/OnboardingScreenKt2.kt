/*
 * Shows a full-screen confirmation dialog asking whether the user just set up a profile. Yes
 * navigates to the onboarding screen, and No pops the back stack.
 */
package onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import navigation.NavigationController

@Composable
fun OnboardingTest(navigator: NavigationController) {
    Box(modifier = Modifier.fillMaxSize()) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { Button(onClick = { navigator.navigate(app.navigation.screens.OnboardingScreen) }) { Text(text = "Yes") } },
            dismissButton = { Button(onClick = { navigator.popBackStack() }) { Text(text = "No") } },
            title = { Text(text = "Make your choice") },
            text = { Text(text = "Did you just create or set up your profile?") },
        )
    }
}
