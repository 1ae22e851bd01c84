/*
 * Content of the apply overlay: one padded button, labelled with the apply-changes string, whose
 * click runs ApplyLanguageAction.
 */
package app.settings.language

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.FocusAwareButton
import app.ui.theme.ColorPalette
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel

@Composable
internal fun AnimatedVisibilityScope.LanguageSettingsAnimatedContent(
    viewModel: SettingsLanguageViewModel,
    context: Context,
    selectedLanguage: MutableState<String>
) {
    // A fresh ApplyLanguageAction is built on each composition, but it reads selectedLanguage only
    // when clicked, so the language applied is the one chosen at that moment.
    FocusAwareButton(
        modifier = Modifier.padding(8.dp),
        label = R.string.str_apply_changes,
        backgroundColor = ColorPalette.buttonBackground,
        onClick = ApplyLanguageAction(viewModel, context, selectedLanguage)
    )
}
