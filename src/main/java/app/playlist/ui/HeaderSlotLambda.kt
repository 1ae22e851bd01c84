/*
 * Adds the playlist title as a single header item in a lazy list each time it is invoked.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.jalrilia.R

/**
 * Lambda object for header slot
 */
internal class HeaderSlotLambda(
    private val listScope: LazyListScope,
) : () -> Unit {
    
    override fun invoke() {
        // Each call adds another item, so invoke it once per list build to get one header.
        listScope.item {
            // Styled at 26 sp through fontSni and tinted CoolGrey through clr.
            Text(
                text = stringResource(R.string.jalrilia_playlist),
                style = 26.sp.fontSni(),
                modifier = Modifier
                    .clr(CoolGrey)
            )
        }
    }
}
