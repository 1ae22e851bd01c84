/*
 * Composes the lambda that ErrorHandlerLambda returns inside a two-column LazyVerticalGrid's
 * scope, and checks that calling it with an exception puts the exception's message on screen. The
 * AppConfig is built as a debug one, because it is the debug config's error state that shows the
 * message.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.core.AppConfig
import app.core.DeviceType2
import app.ui.theme.AppTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** A search section's load error, as its grid shows it. */
@RunWith(RobolectricTestRunner::class)
class ErrorHandlerLambdaTest {
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun aLoadErrorShowsItsMessageInTheGrid() {
        // A debug build's config, whose error state shows the error's message.
        val debug = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
            emptySet(), "FR", true, false, false, DeviceType2.STANDARD)
        compose.setContent {
            // The returned lambda is called while the grid's content is being built, so whatever
            // it adds belongs to this grid.
            AppTheme.ProvideTheme { LazyVerticalGrid(GridCells.Fixed(2)) { ErrorHandlerLambda(this, debug)(RuntimeException("The search failed")) } }
        }
        compose.onNodeWithText("The search failed").assertExists()
    }
}
