/*
 * Stored lambda showing OptionalLabel; the privacy screen passes it to loadingView.
 */
package app.privacy

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

val composableLambda: @Composable () -> Unit = { OptionalLabel() }
