/*
 * Renders the challenge screen title and, below it, a metric selector. A click on a selector item
 * opens the create-challenge screen for that item through ChallengeItemClickHandler.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.challenge.ui.MetricSelector
import app.ui.AuthorListItem
import navigation.NavigationController

internal class ChallengeHeaderContent(
    private val navigator: NavigationController,
) {
    @Composable
    operator fun invoke() {
        AuthorListItem(
            title = stringResource(R.string.challenge_screen_title),
            padding = PaddingValues(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 16.dp),
        )

        // TopStart alignment pins the selector to the top-left inside the 16dp horizontal inset.
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The handler is keyed on navigator, so it is rebuilt only when a different
            // NavigationController is passed.
            MetricSelector(
                onClicked = remember(navigator) { ChallengeItemClickHandler(navigator) },
            )
        }
    }
}
