/*
 * Supplies the composable content shown while the admin settings load.
 */
package admin

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

internal val contentLambda = @Composable { OptionalLabel() }
