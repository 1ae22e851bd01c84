/*
 * Shared composable slot that shows a loading skeleton.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.LoadingSkeleton

internal val PrimaryContentLambda: @Composable () -> Unit = { LoadingSkeleton() }
