/*
 * Draws a full-width card for one sport in a sport picker. It keeps no state, and the caller
 * decides which sport is selected and what a click does.
 */
package sportcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaSport

/**
 * One sport of a sport choice: its icon and name, outlined when it is [selectedSport]; a click
 * reports it through [onSportClick].
 */
@Composable
fun sportCard(sport: JalriliaSport, selectedSport: JalriliaSport?, onSportClick: () -> Unit) {
    // A null selectedSport matches no sport, so no card is outlined until one is chosen.
    val selected = sport == selectedSport
    // Clip comes before border and clickable, so the ripple stays inside the rounded corners. An
    // unselected card still draws a transparent border, so selection changes only the border
    // colour.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = onSportClick)
            .padding(12.dp)
    ) {
        // Image applies no tint, so the icon keeps its own colours; it has no content description,
        // and the name beside it carries the meaning.
        Image(painter = painterResource(sport.iconResId), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(text = stringResource(sport.labelResId), style = MaterialTheme.typography.titleMedium)
    }
}
