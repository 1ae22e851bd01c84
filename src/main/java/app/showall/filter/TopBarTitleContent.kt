/*
 * Renders a filled Clear icon whose content description is the logo_show_all string, so
 * accessibility services announce that text.
 */
package app.showall.filter

import com.jalrilia.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object TopBarTitleContent {

    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Clear, stringResource(R.string.logo_show_all))
    }
}
