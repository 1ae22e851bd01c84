/*
 * Composes the label of a text button: the resolved string resource in capitals, in
 * MaterialTheme's primary colour, at 15sp with normal font style and weight. The RowScope receiver
 * is never read and only limits calls to inside a Row-type scope. uppercase() ignores locale, so
 * the casing is the same on every device language.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The warning is turned off because the receiver exists only to limit where the function can be
 * called.
 */
@Suppress("UnusedReceiverParameter")
@Composable
internal fun RowScope.TextButtonUpperLabel(@StringRes labelResId: Int) {
    // run executes the block once and returns its Unit, so the Text call behaves as if it were
    // written directly here.
    run {
        Text(
            text = stringResource(labelResId).uppercase(),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 15.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
        )
    }
}
