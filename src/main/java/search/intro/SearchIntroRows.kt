package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.ErrorState
import app.ui.NoContentMessage

// The rows SearchIntroScreen adds for the loading, error and empty states of its two lists: the
// recent terms (header rows) and the popular terms (footer rows).

fun LazyListScope.searchIntroHeaderRowLoading() = item(content = SearchIntroComposables.emptyContent)

fun LazyListScope.searchIntroHeaderRowError(error: Throwable, onErrorClick: () -> Unit) =
    item { ErrorState(error = error, onRetry = onErrorClick) }

fun LazyListScope.searchIntroHeaderRowEmpty() = item { NoContentMessage(null) }

fun LazyListScope.searchIntroFooterRowLoading() = item(content = SearchIntroComposables.dividerContent)

fun LazyListScope.searchIntroFooterRowError(error: Throwable, onErrorClick: () -> Unit) =
    item { ErrorState(error = error, onRetry = onErrorClick) }

fun LazyListScope.searchIntroFooterRowEmpty(onClick: () -> Unit) = item { NoContentMessage(null, onClick = onClick) }
