/*
 * Draws a 300 dp header image taken from one entry of the given training list, a gradient laid
 * over it, and a column holding the final-podium title and a top-10 list of the same entries. The
 * three children of the outer Box are stacked in order, so each one is drawn over the one before
 * it. Taps on a card go to a TrainingStateHandler, which gets the view model, context, navigator,
 * sport state and event state that this class holds.
 */
package app.challenge.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.state.ApplicationState
import app.ui.AuthorListItem
import app.ui.CardSize
import app.ui.Top10List
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes
import image.NetworkImage
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import kotlin.random.Random

class ChallengeEventsContent(
    private val appState: State<ApplicationState>,
    private val eventState: State<EventUIState?>,
    private val viewModel: ChallengeViewModel,
    private val context: Context,
    private val navigator: NavigationController,
    private val sportState: MutableState<JalriliaSport>
) {
    @Composable
    public operator fun invoke(
        value: List<TrainingState>
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Header image taken from a randomly chosen event, drawn again only when the list changes
            val index = remember(value) { if (value.size > 1) Random.nextInt(0, value.size) else 0 }
            // For a list of 5 entries, nextInt(0, 5) gives an index from 0 to 4; for a list of one
            // entry the index is always 0. The same scenic drawable is used as both placeholder
            // and error image, so an image still loading and one that failed look the same.
            NetworkImage(
                url = value[index].thumbnail,
                contentDescription = stringResource(R.string.event_details),
                modifier = Modifier
                    .height(300.dp)
                    .fillMaxWidth(),
                placeholder = painterResource(ContentType.SCENIC.drawableRes),
                error = painterResource(ContentType.SCENIC.drawableRes),
                contentScale = ContentScale.Crop
            )
            // This has the same 300 dp height as the image and fills the same area. The brush runs
            // from transparent at the top to swatch9 at the bottom, which fades the photo into
            // that colour.
            Box(
                modifier = Modifier
                    .height(300.dp)
                    .fillMaxWidth()
                    .background(
                        GradientBoxes.brushOf(
                            arrayOf(
                                0f to Color.Transparent,
                                1f to ColorPalette.swatch9
                            )
                        )
                    )
            )
            // This is composed last, so the title and the top-10 list sit over both the image and
            // the gradient, starting at the top-left corner.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AuthorListItem(
                    title = stringResource(R.string.event_final_podium),
                    color = Color.White,
                    icon = null,
                )
                // Reading appState through the delegate inside this composable subscribes to it,
                // so a new ApplicationState recomposes this block and passes the new userContext
                // to the list.
                val state by appState
                // The whole list given to invoke() is passed in unchanged, so the header image
                // always shows one of the entries this list displays.
                Top10List(
                    userContext = state.userContext,
                    cardSize = CardSize.EVENT,
                    listVideoTop10 = value,
                    onCardClicked = TrainingStateHandler(
                        viewModel,
                        context,
                        navigator,
                        sportState,
                        eventState
                    )
                )
            }
        }
    }
}
