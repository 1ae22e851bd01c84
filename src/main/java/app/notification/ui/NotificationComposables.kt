/*
 * Holds the three fixed item bodies for the notification grid: an optional label as the header, a
 * title with 16 dp of top padding, and a loading indicator as the footer.
 */
package app.notification.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.Prefs.R
import app.showall.filter.LoadingScreen
import app.ui.OptionalLabel
import components.ModalTitle

/**
 * Each value is a composable lambda with a LazyGridItemScope receiver, so it can be passed
 * wherever a grid item body is expected.
 */
object NotificationComposables {
    val headerLambda: @Composable LazyGridItemScope.() -> Unit = {
        OptionalLabel()
    }

    /**
     * Заголовок списка с отступом сверху
     */
    val titleLambda: @Composable LazyGridItemScope.() -> Unit = {
        ModalTitle(
            text = stringResource(R.string.showNotifications_titsFollower),
            contentPadding = PaddingValues(top = 16.dp)
        )
    }

    /**
     * Footer - индикатор загрузки
     */
    val footerLambda: @Composable LazyGridItemScope.() -> Unit = {
        LoadingScreen()
    }
}
