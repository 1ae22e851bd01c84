package app.dialog

import app.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ButtonComposables {

    /**
     * Draws nothing. Use it where a composable slot must be filled but should stay empty.
     */
    internal val placeholderLambda: @Composable () -> Unit = {}

    /**
     * The icon and the text both use colorScheme.tertiary so they match, with 8dp between them.
     */
    internal val textButtonLambda: @Composable RowScope.() -> Unit = {
        // Fetches icon resource from the drawable directory and displays it
        Icon(
            painter = painterResource(R.drawable.dwnpnt_arrow_left),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.tertiary
        )
        // Spacer at the distance of 8.dp
        Spacer(modifier = Modifier.width(8.dp))
        // Fetches text value from the string directory and displays it
        Text(
            text = stringResource(R.string.dwnpnt_back),
            color = MaterialTheme.colorScheme.tertiary
        )
    }
}
