/*
 * Composes the detail view of one training. The view shows a 350 dp header image faded into the
 * theme background, then the first session's card, a summary and a report button. Discovery,
 * challenge and map trainings also get a training log section below. On every composition the view
 * writes two shared states: whether the signed-in user owns the training, and the training itself.
 * Collaborators are fixed at construction, while the training arrives with each call.
 */
package me

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import session.LocalUser
import app.core.ActivityType
import feed.ui.renderSessionCard
import app.ui.RoundedGradientButton
import app.ui.theme.GradientBoxes
import app.ui.theme.LocalThemeColors
import coil.compose.AsyncImage
import com.jalrilia.R
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.trainingLog.TrainingLogViewModel
import navigation.NavigationController

/**
 * The mode is used only as the selection for TrainingLogScreen. This class writes both
 * MutableStates and never reads them.
 */
class TrainingDetailsContent(
    private val mode: Int,
    private val viewModel: TrainingLogViewModel,
    private val navigator: NavigationController,
    private val showDialogState: MutableState<Boolean>,
    private val trainingState: MutableState<TrainingDetailsModel?>,
    private val padding: PaddingValues,

    ) {
    @Composable
    operator fun invoke(
        training: TrainingDetailsModel
    ) {

        val user = LocalUser.current
        // Ownership is judged from the first session's user id. A null user gives false, and an
        // empty sessions list throws here.
        showDialogState.value = user != null && user.id == training.sessions[0].userId
        // Because these writes run during composition, both states are refreshed with the current
        // training on every recomposition.
        trainingState.value = training
        Box(
            Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter

        ) {
            // The placeholder and error painters are the same ic_img, so a loading thumbnail and a
            // failed one look alike. Crop fills the full 350 dp height.
            AsyncImage(
                model = training.thumbnails.large,
                contentDescription = stringResource(R.string.alt_feed_sport_default_image),
                modifier = Modifier
                    .height(350.dp)
                    .fillMaxWidth(),
                placeholder = painterResource(R.drawable.ic_img),
                error = painterResource(R.drawable.ic_img),
                contentScale = ContentScale.Crop
            )
            // This overlay matches the image size. It stays transparent for the top 65 percent,
            // then blends to the theme background, so in a 350 dp box the fade starts near 227.5
            // dp.
            Box(
                Modifier
                    .height(350.dp)
                    .fillMaxWidth()
                    .background(
                        brush = GradientBoxes.gradientBrush(
                            0f to Color.Transparent,
                            0.65f to Color.Transparent,
                            1f to LocalThemeColors.current.background
                        )
                    )
            )
            // The top inset comes from the passed-in padding values, so the card starts below
            // whatever that padding reserves. The sides and bottom get a fixed 16 dp.
            Column(
                modifier = Modifier
                    .padding(16.dp, padding.calculateTopPadding(), 16.dp, 16.dp),

                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // first() also throws when sessions is empty, matching the ownership check above.
                val session = training.sessions.first()
                renderSessionCard(
                    session,
                    navigator,
                    onLike = StartCyroRioAction(navigator, training)
                )
                TrainingDetailsSummary(training = training)
                // The clickable report button appears only on API 26 and above. Older versions get
                // a TrainingLogActionButton built from the report string and the graph icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    RoundedGradientButton(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(R.string.report_button),
                        onClick = OpenReportAction(navigator, training)
                    )
                } else {
                    TrainingLogActionButton(R.string.training_report, R.drawable.ic_graph)
                }
            }
        }
        // The mode value is mapped to an ActivityType, and modes other than these three show no
        // log section.
        if (listOf(
                ActivityType.DISCOVERY,
                ActivityType.CHALLENGE,
                ActivityType.MAP
            ).contains(ActivityType.fromValue(training.mode))
        ) {
            // Multiplayer trainings get the full log screen with the constructor's mode as its
            // selection. Others get only the log content.
            if (training.isMultiplayer) {
                TrainingLogScreen(
                    selected = mode,
                    navigator = navigator,
                    viewModel = viewModel
                )
            } else {
                TrainingLogContent(
                    navigator = navigator,
                    viewModel = viewModel
                )
            }
        }
    }
}
