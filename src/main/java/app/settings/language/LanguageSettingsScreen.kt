/*
 * Settings screen for choosing the app language. It collects the view model's language state and
 * keeps a local selection seeded from it. It lists languages inside a toggle group whose reported
 * list is stored in toggleStates. Picking a row updates the selection. When the selection differs
 * from the active language, an apply button slides in from the bottom, and pressing it asks the
 * view model to change the language.
 */
package app.settings.language

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel
import navigation.NavigationController
import app.menu.SettingsScreenLayout
import app.onboarding3.ToggleGroupContent as ToggleGroup

@Composable
fun languageSettingsScreen(
    navigator: NavigationController,
    model: SettingsLanguageViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    // Collected as Compose state, so the screen recomposes whenever the view model emits a new
    // language.
    val listState = model.languageState.collectAsState()

    val toggleStates = remember {
        mutableStateOf(emptyList<Pair<String, Boolean>>())
    }

    // Seeded once from the active language on first composition; later emissions do not reset it,
    // so the overlay reflects any pending choice.
    val selectedLanguage = remember {
        mutableStateOf(listState.value.currentLanguage)
    }

    SettingsScreenLayout(
        overlay = {
            // The apply button is shown only while the selection differs from the active language
            AnimatedVisibility(
                visible = listState.value.currentLanguage != selectedLanguage.value,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn() + slideInVertically(initialOffsetY = EnterHalfSizeMapper),
                exit = fadeOut() + slideOutVertically(targetOffsetY = ExitHalfSizeMapper)
            ) {
                LanguageSettingsAnimatedContent(model, context, selectedLanguage)
            }
        },
        titleRes = R.string.str_language,
        onBack = { navigator.navigateBack() }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column {
                // Remembered so the toggle group keeps receiving the same updater instance across
                // recompositions.
                val toggleListUpdater = remember { ToggleListUpdater(toggleStates) }

                ToggleGroup(
                    checkable = true,
                    onToggle = toggleListUpdater
                ) { registry, registerToggle, updateState ->
                    LanguageListContent(registry, registerToggle, updateState, listState, selectedLanguage)
                }
            }
        }
    }
}
