/*
 * Two stateless composable rows: TopBar lays out a full-width header with a back button and an
 * optional more button, and OptionItem lays out a back icon, a title and an optional more icon.
 * Both take their actions from caller-supplied callbacks, and a boolean flag drops the trailing
 * button from the row entirely.
 */
package app.contentdetails

import com.jalrilia.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import navigation.NavigationController
import app.ui.FocusableButton
import app.ui.theme.ColorPalette

@Composable
fun TopBar(
    navigator: NavigationController,
    onMoreButtonClick: () -> Unit,
    showMoreButton: Boolean = true
) {

    // The 48 dp top padding is larger than the 16 dp on the other sides, and with
    // Arrangement.Start the more button sits right after the back button, not at the far end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 48.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        FocusableButton(
            R.drawable.back,
            Color.White,
            ColorPalette.swatch33,
            onClick = { navigator.isEnabled() }
        )

        // When false, only the back button is composed and no space is reserved for the missing
        // button.
        if (showMoreButton) {
            FocusableButton(
                R.drawable.more,
                Color.White,
                ColorPalette.swatch33,
                onClick = onMoreButtonClick
            )
        }
    }
}


@Composable
fun OptionItem(
    modifier: Modifier = Modifier,
    navigator: NavigationController,
    title: String,
    onOptionClicked: () -> Unit,
    showOptionButton: Boolean = true
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
    ) {
        Icon(
            painter = painterResource(R.drawable.back),
            contentDescription = null,
            modifier = Modifier.clickable(
                onClick = { navigator.isEnabled() }
            ),
            tint = MaterialTheme.colorScheme.secondary
        )
        // weight(1f) gives the title all width left after the icons and the 8 dp gaps, which
        // pushes the more icon to the row's end.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f),
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleLarge
        )
        // When false, the title's weight lets it extend to the row's end.
        if (showOptionButton) {
            Icon(
                painter = painterResource(R.drawable.more),
                contentDescription = null,
                modifier = Modifier.clickable(
                    onClick = { onOptionClicked() }
                ),
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    }
}
