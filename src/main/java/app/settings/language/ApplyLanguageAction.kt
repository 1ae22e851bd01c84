/*
 * Click handler that sends the selected language and the context to the view model's
 * changeLanguage.
 */
package app.settings.language

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel

internal class ApplyLanguageAction(
    private val viewModel: SettingsLanguageViewModel,
    private val context: Context,
    private val selectedLanguage: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // Read at click time, so the latest selection is the one applied.
        val language = selectedLanguage.value
        viewModel.changeLanguage(context, language)
    }
}
