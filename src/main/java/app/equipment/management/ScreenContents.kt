/*
 * Groups composable lambdas for the equipment screens: a button whose click does nothing, labeled
 * by buttonRowContent; a centered progress animation that plays once; and a small white profile
 * icon.
 */
package app.equipment.management

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.animatedProgress
import com.jalrilia.R
import app.ui.theme.ColorPalette

internal object ScreenContents {

    /**
     * buttonRowContent is read from inside the lambda, so it is looked up only when the lambda
     * runs. By then the object is fully initialized, even though that property is declared below.
     */
    val scaffoldContent: @Composable () -> Unit = {
        Button(
            onClick = NoOpAction,
            content = buttonRowContent
        )
    }

    val buttonRowContent: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.button_next_label),
            color = ColorPalette.swatch40,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The ColumnScope receiver is what makes align available. With infinite set to false, the
     * animation plays once and then stops.
     */
    val confirmationDialogContent: (@Composable ColumnScope.() -> Unit) = {
        animatedProgress(
            animationRes = 2131951806,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(64.dp),
            infinite = false
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val iconContent: (@Composable () -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_profile),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}
