package app.browse.ui

import androidx.compose.runtime.Composable

// Cached composable lambdas used by the browse screen
internal val primaryLambda: @Composable () -> Unit = PrimaryContentLambda

internal val secondaryLambda: @Composable () -> Unit = SecondaryContentLambda

/**
 * This slot ignores the error, so a failure leaves this area blank.
 */
internal val errorHandlerLambda: @Composable (Throwable) -> Unit = ErrorHandlerLambda
