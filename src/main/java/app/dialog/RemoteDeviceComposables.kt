/*
 * Holds three Compose slot lambdas for the remote device selection UI: a title, an icon and a list
 * item. They are stored values rather than functions, so callers pass them wherever a composable
 * lambda is expected. The item lambda needs a LazyItemScope receiver, so it can only run inside a
 * lazy list.
 */
package app.dialog

import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable content for the remote device selection.
 */
object RemoteDeviceComposables {

    val titleContent: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.internal_settings_menu_item).formatLabel(),
            fontSize = 14.sp
        )
    }

    /**
     * A null contentDescription makes accessibility services treat the icon as decorative.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_tv),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape)
                .fillMaxWidth(1f)
                .widthIn(min = 100.dp, max = 200.dp),
        ) {

            // The padding sits on the button's own modifier, so the column background still fills
            // the whole column while the button is inset 32 dp at the start and 24 dp at the top
            // and end.
            ShowAllButton(
                modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 24.dp),
            )

        }
    }
}
