/*
 * Shows a challenge's detail page. The response passed in through the route is written into the
 * view model's state and then collected, so the card and rows follow any later value the view
 * model sets. Each row pairs a string resource label with a value formatted from the collected
 * response.
 */
package bralelio.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.badge.details.formatMillisToHours
import app.challenge.ui.BraleLioCard
import app.challenge.ui.ChallengeItemUi
import checksum.UnitFormatter
import com.jalrilia.R
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.jalrilia.profile.activities.objectif.details.BraleLioDetailsViewModel

/**
 * Details of one personal challenge: its card, then the totals the response carries (distance,
 * duration, calories, sessions). The response comes from the route and is handed to the view model.
 */
@Composable
fun BraleLioScreen(
    navController: NavController,
    braleLioResponse: BraleLioResponse,
    viewModel: BraleLioDetailsViewModel = hiltViewModel(),
) {
    // Handed over before the first read, so the card never shows the view model's blank default
    // (its empty dates would not parse).
    remember(braleLioResponse) { viewModel.challengeResponse.value = braleLioResponse }
    // Reading this delegated state recomposes the column whenever the view model's value changes.
    val challenge by viewModel.challengeResponse.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Back only pops the navigation stack; it leaves the view model's value untouched.
        TextButton(onClick = { navController.popBackStack() }) { Text(stringResource(R.string.back)) }
        // The card's details callback does nothing on this page.
        BraleLioCard(braleLioResponse = challenge, onClickedDetailsChallenge = {})
        DetailRow(stringResource(ChallengeItemUi.DISTANCE.labelRes), UnitFormatter.getDistanceStringAndUnit(challenge.distanceDetails, false))
        DetailRow(stringResource(ChallengeItemUi.DURATION.labelRes), formatMillisToHours(challenge.durationDetails))
        // Calories and session counts are shown as bare numbers with no unit or formatting.
        DetailRow(stringResource(ChallengeItemUi.KCAL.labelRes), challenge.caloriesDetails.toString())
        DetailRow(stringResource(R.string.total_sessions), challenge.activitiesDetails.toString())
    }
}

/**
 * A full-width row that pushes the label to the start and the value to the end.
 */
@Composable
private fun DetailRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
        Text(text = value, style = MaterialTheme.typography.labelMedium)
    }
}
