package app.contentdetail

import androidx.compose.runtime.Composable

/**
 * All three wrap lambdas that emit nothing, so these slots stay empty.
 */
object ScreenSingletons {
    val headerContent: @Composable () -> Unit = { HeaderContentLambda() }
    val footerContent: @Composable () -> Unit = { FooterContentLambda() }
    val emptyContent: @Composable () -> Unit = { EmptyContentLambda() }
}
