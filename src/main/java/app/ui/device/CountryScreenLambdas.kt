package app.ui.device

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The loading, error and empty-list views of the two country pickers in CountrySelectorKt. */
internal object CountryScreenLambdas {
    val loader1: @Composable () -> Unit = { LoadingIndicatorLambda() }
    val errorContent1: @Composable (Throwable) -> Unit = { ErrorTextLambda(it) }
    val emptyListError1: @Composable () -> Unit = { EmptyCountryListLambda() }
    val loader2: @Composable () -> Unit = { CenteredLoaderLambda() }
    val errorContent2: @Composable (Throwable) -> Unit = { ErrorDisplayLambda(it) }
    val emptyListError2: @Composable () -> Unit = { EmptyListErrorLambda() }
}

/**
 * A box that takes the click for its read-only content (the picker fields): the content is drawn
 * first and a clickable layer of the same size lies over it.
 */
@Composable
internal fun ClickableBox(
    enabled: Boolean = true,
    onClick: () -> Any?,
    content: @Composable () -> Unit
) {
    Box {
        content()
        Box(modifier = Modifier.matchParentSize().clickable(enabled = enabled) { onClick() })
    }
}
