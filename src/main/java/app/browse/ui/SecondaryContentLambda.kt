/*
 * Shared composable slot that shows a loading placeholder.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.drawer.LoadingPlaceholder

internal val SecondaryContentLambda: @Composable () -> Unit = { LoadingPlaceholder() }
