/*
 * Hands a load failure and the view model's state to ErrorReporter; error must be assigned before
 * report is called.
 */
package app.ui

import app.errors.ErrorReporter
import com.jalrilia.compose.FilterLanguageViewModel

class LoadLanguagesErrorHandler(private val viewModel: FilterLanguageViewModel) {
    lateinit var error: Throwable

    fun report() {
        ErrorReporter.report(
            error,
            viewModel.state
        )
    }
}
