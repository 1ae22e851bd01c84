/*
 * Holds an empty RowScope composable lambda that emits no row content.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

private val SingletonScopeLambda: @Composable RowScope.() -> Unit = { }
