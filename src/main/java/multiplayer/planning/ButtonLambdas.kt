/*
 * Holds ready-made composable slot contents for buttons: two decorative icons tinted with the
 * theme's onSecondaryContainer color, and two text labels that run in a RowScope, as button
 * content slots do.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import java.util.Locale

internal object ButtonLambdas {
    /**
     * contentDescription is null, so accessibility services skip the icon and the button's label
     * must carry the meaning.
     */
    val iconLambda: @Composable () -> Unit = {
        val painter = painterResource(id = R.drawable.ic_edit__18)
        Icon(
            painter = painter,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }

    /**
     * Same tint and null description as iconLambda, so the two icons look and read alike.
     */
    val altIconLambda: @Composable () -> Unit = {
        val painterResource = painterResource(id = R.drawable.ic_send__18)
        Icon(
            painter = painterResource,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }

    val outlinedTextLambda: @Composable RowScope.() -> Unit = {
        val string = stringResource(R.string.mindmap_name)
        Text(
            text = string,
            fontStyle = FontStyle.Normal
        )
    }

    /**
     * Locale.ROOT keeps the uppercasing the same on every device, so a Turkish locale does not
     * turn i into a dotted capital.
     */
    val uppercaseTextLambda: @Composable RowScope.() -> Unit = {
        val string = stringResource(R.string.send_to_mindmap_button)
        val upperCase = string.uppercase(Locale.ROOT)
        Text(
            text = upperCase,
            fontStyle = FontStyle.Normal
        )
    }
}
