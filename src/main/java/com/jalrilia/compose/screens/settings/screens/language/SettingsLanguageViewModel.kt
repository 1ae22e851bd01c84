package com.jalrilia.compose.screens.settings.screens.language

import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.settings.language.LanguageState
import screen.ApplicationSettings
import java.util.Locale

class SettingsLanguageViewModel(
    private val appSettings: DataStore<ApplicationSettings>,
) : ViewModel() {

    private val _languageState: MutableStateFlow<LanguageState> = MutableStateFlow(LanguageState())
    val languageFlow = _languageState.asStateFlow()

    /**
     * Replaces the default state at construction with the system default locale's BCP 47 tag, for
     * example "fr-FR" rather than "fr_FR".
     */
    init {
        _languageState.update { LanguageState(Locale.getDefault().toLanguageTag()) }
    }
}
