/*
 * Holds an empty composable content lambda that emits no UI.
 */
package app.onboarding3

import androidx.compose.runtime.Composable

private val SingletonContentLambda: @Composable () -> Unit = { }
