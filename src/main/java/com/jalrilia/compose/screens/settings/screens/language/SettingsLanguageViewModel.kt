/*
 * Keeps the app language as a language tag in a state flow, starts it from the device locale, and
 * runs each change in a coroutine of the ViewModel.
 */
package com.jalrilia.compose.screens.settings.screens.language

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.language.LanguageApplier
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.settings.language.LanguageState
import screen.ApplicationSettings
import java.util.Locale

class SettingsLanguageViewModel(
    val appSettings: DataStore<ApplicationSettings>,
) : ViewModel() {

    val languageState: MutableStateFlow<LanguageState> = MutableStateFlow(LanguageState())
    val languageFlow = languageState.asStateFlow()

    init {
        // Replaces the empty starting state with the device's current locale as a tag, for example
        // "en-US", so the screen first shows the language in use.
        languageState.update { LanguageState(Locale.getDefault().toLanguageTag()) }
    }

    /** Applies [language]: kept here, stored in the settings, then set on the platform. */
    fun changeLanguage(context: Context, language: String) {
        // The applier gets this ViewModel, the tag and the context; it runs in viewModelScope, so
        // it is cancelled if the ViewModel is cleared first.
        viewModelScope.launch { LanguageApplier(this@SettingsLanguageViewModel, language, context).apply() }
    }
}
