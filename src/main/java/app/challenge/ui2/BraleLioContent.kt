/*
 * Renders the challenge header with an add-challenge action and the BraleLio summary card below
 * it. The header click sets the shared dialog flag through ShowDialogAction, and the card's
 * details click opens the details route built from the same response.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.challenge.ui.BraleLioCard
import app.ui.AuthorListItem
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import navigation.NavigationController

internal class BraleLioContent(
    private val dialogVisible: MutableState<Boolean>,
    private val navigator: NavigationController,
) {
    @Composable
    operator fun invoke(
        response: BraleLioResponse
    ) {

        // remember has no key, so the ShowDialogAction built on first composition keeps its
        // original dialogVisible even if a different one is passed later.
        AuthorListItem(
            title = stringResource(R.string.challenge_screen_title),
            subtitle = stringResource(R.string.add_challange),
            onClick = remember { ShowDialogAction(dialogVisible) },
            padding = PaddingValues(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 16.dp),
        )

        // This handler is not remembered, so each recomposition creates a new one holding the
        // current response.
        BraleLioCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            braleLioResponse = response,
            onClickedDetailsChallenge = BraleLioDetailsNavigation(navigator, response),
        )
    }
}
