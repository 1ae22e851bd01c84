/*
 * Composes a sport picker panel: a small rounded bar, a title and a subtitle from string
 * resources, then one sportCard per entry of sports. The panel keeps no selection state of its
 * own. currentSelection is passed to every card, and a click only forwards that card's sport to
 * onSelection, so the caller must pass back the new selection for the highlight to move.
 */
package eldetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaSport
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import sportcard.sportCard
import app.ui.theme.ColorPalette
import com.jalrilia.R

/**
 * SportSelector : sélectionne un type de sport
 */
@Composable
fun showSports(
	sports: ImmutableList<JalriliaSport> = JalriliaSport.entries.toImmutableList(),
	currentSelection: JalriliaSport? = JalriliaSport.CYCLING,
	onSelection: (JalriliaSport) -> Unit = IgnoreSportHandler,
) {
	// By default every JalriliaSport entry is listed in declaration order with CYCLING preselected.
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
		modifier = Modifier
			.background(color = ColorPalette.swatch20)
			.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 80.dp)
	) {
		// The Divider here is only a 40 by 5 dp rounded bar above the headers, not a full-width
		// separator.
		Divider(
			color = ColorPalette.swatch5,
			modifier = Modifier.width(40.dp).height(5.dp).clip(RoundedCornerShape(15.dp))
		)
		Column(
			verticalArrangement = Arrangement.spacedBy(4.dp),
			horizontalAlignment = Alignment.Start,
			modifier = Modifier.padding(top = 16.dp)
		) {
			Text(
				text = stringResource(id = R.string.header_choose_activity),
				style = MaterialTheme.typography.titleMedium,
				color = MaterialTheme.colorScheme.onPrimaryContainer,
				modifier = Modifier.padding(horizontal = 8.dp)
			)
			Text(
				text = stringResource(id = R.string.sub_header_choose_activity),
				style = MaterialTheme.typography.titleSmall,
				modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
				color = MaterialTheme.colorScheme.onPrimaryContainer
			)
			// Cards appear in the order of sports. Each click lambda captures its own sport, so a
			// tap reports that card's sport even when currentSelection is null.
			sports.forEach { sport: JalriliaSport ->
				sportCard(
					sport = sport,
					selectedSport = currentSelection,
					onSportClick = { onSelection(sport) }
				)
			}
		}
	}
}

// -----------------------------------------------------------------------------------------------
private object IgnoreSportHandler : (JalriliaSport) -> Unit {
	/**
	 * Default onSelection that discards the chosen sport, which leaves the panel display-only.
	 */
	override fun invoke(p1: JalriliaSport) = Unit
}
