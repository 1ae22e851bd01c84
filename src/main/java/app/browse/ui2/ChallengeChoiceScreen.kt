/*
 * Lays out the challenge choice screen as one centered column: a preview card, a title, a
 * free-ride button and an optional create-challenge button. Both actions are callbacks supplied by
 * the caller, and the feature check reads the passed AppConfig and user context. Nothing is
 * remembered between recompositions.
 */
package app.browse.ui2

import com.jalrilia.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import fe.Feature
import app.core.AppConfig
import app.state.ApplicationState
import app.ui.Button
import app.ui.LabeledButton
import app.ui.RenderStatusLabel

object ChallengeChoiceScreen {

    /**
     * Shows the preview card, a title and the free-ride button. The create-challenge entry appears
     * only when Feature.CREATE_CHALLENGE allows it for the current user.
     */
    @Composable
    fun showChallengeChoices(
        jalriliaContext: AppConfig,
        applicationState: ApplicationState,
        onStartCyroRioClick: () -> Unit,
        onCreateNewChallengeScreen: () -> Unit
    ) {
        // Top and bottom padding are fixed dp values, not measured from the screen, so the content
        // sits at the same offset on every device.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .size(200.dp, 400.dp)
                .padding(
                    start = 16.dp,
                    top = 110.dp,
                    end = 16.dp,
                    bottom = 300.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The card body comes from CardComposables.cardContent, so the preview image is
            // changed there and not here.
            Card(
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                content = CardComposables.cardContent
            )
            // The 50 dp above and 32 dp below set the spacing between the card and the free-ride
            // button.
            Text(
                text = stringResource(R.string.create_ride_title),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 50.dp,
                    end = 0.dp,
                    bottom = 32.dp
                ),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )
            // Starting the ride is left to the caller through onStartCyroRioClick. This screen
            // holds no state of its own.
            Button(
                text = stringResource(R.string.home_free_ride),
                onClick = onStartCyroRioClick,
                icon = R.drawable.play,
                modifier = Modifier
                    .size(200.dp, 400.dp)
                    .fillMaxWidth()
                    .height(48.dp)
            )


            // Checked again on every recomposition. When it returns false, neither the status
            // label nor the create button enters the layout.
            if (Feature.CREATE_CHALLENGE.isUnlocked(jalriliaContext, applicationState.userContext)) {
                // Takes no arguments, so what it shows does not depend on this screen's
                // parameters.
                RenderStatusLabel()

                // Uses the same modifier chain as the free-ride button, so the two buttons get the
                // same layout constraints.
                LabeledButton(
                    text = stringResource(R.string.create_new_ride),
                    onClick = onCreateNewChallengeScreen,
                    icon = R.drawable.add,
                    modifier = Modifier
                        .size(200.dp, 400.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                )
            }
        }


    }


}
