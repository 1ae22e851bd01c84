/*
 * Draws a string resource as uppercase text in the theme's primary colour, at 15sp with normal
 * style and weight. Declaring it on RowScope means it can only be called inside a Row-type scope,
 * even though the receiver is never used. Kotlin's uppercase() ignores locale, so the result is
 * the same on every device language.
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
 * The RowScope receiver only limits where the function can be called, which is why the
 * unused-receiver warning is turned off.
 */
@Suppress("UnusedReceiverParameter")
@Composable
internal fun RowScope.TextButtonLabel(@StringRes labelResId: Int) {
    // run executes its block once and returns the Text call's Unit, so it adds no behaviour of its
    // own.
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
