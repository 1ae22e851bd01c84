package search.intro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource
import theme.LocalThemeColors
import theme.DividerWithColor
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import app.ui.AuthFormComponents
import app.ui.OptionalLabel
import androidx.compose.runtime.Composable
import com.jalrilia.R

/**
 * Composable item contents shared by the search intro list builders, stored as values so each
 * builder passes the same lambda to item().
 */
internal object SearchIntroComposables {

    val headerContent: @Composable (LazyItemScope.() -> Unit) = {
        DividerWithColor(thickness = 1.dp, color = LocalThemeColors.current.divider)
    }

    /**
     * Title and subtitle use the same list item with 8 dp vertical padding.
     */
    val titleContent: @Composable (LazyItemScope.() -> Unit) = {
        AuthFormComponents.AuthorListItem(
            text = stringResource(R.string.history),
            padding = PaddingValues(vertical = 8.dp),
        )
    }

    val emptyContent: @Composable (LazyItemScope.() -> Unit) = {
        OptionalLabel()
    }

    val subtitleContent: @Composable (LazyItemScope.() -> Unit) = {
        AuthFormComponents.AuthorListItem(
            text = stringResource(R.string.search_subtitle),
            padding = PaddingValues(vertical = 8.dp),
        )
    }

    val dividerContent: @Composable (LazyItemScope.() -> Unit) = {
        OptionalLabel()
    }
}
