/*
 * Holds the active language code, which is empty by default.
 */
package app.settings.language

data class LanguageState(val currentLanguage: String = "")
