/*
 * Renders a full-size, 16dp-padded row holding an icon and a text, both loaded from resource ids
 * given at construction. The invoke operator is an extension on ColumnScope, so it can only be
 * called from inside a Column's content lambda.
 */
package me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

class CardTitleContent(
    val iconResId: Int,
    val textResId: Int,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services treat the icon as decorative,
            // and its tint is a fixed palette colour.
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier.wrapContentSize(),
                tint = ColorPalette.swatch39,
            )
            // The colour comes from LocalContentColor, so unlike the icon it follows whatever
            // content colour the enclosing surface provides.
            Text(
                text = stringResource(id = textResId),
                modifier = Modifier.wrapContentSize(),
                color = LocalContentColor.current,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
