/*
 * Shows a playlist screen driven by the uiState of PlaylistViewModel. It logs a screen view once
 * on entry, then draws nothing until the state holds a playlist. After that it lays out a
 * scrolling area with the playlist card and two centred texts, above a fixed column holding a
 * primary and a secondary button. Clicks are handed to action objects built from the model:
 * PlaylistCardAction, PlaylistPrimaryAction and PlaylistSecondaryAction. The primary action also
 * gets the navigator and the live uiState State.
 */
package app.playlist

import analytics.LocalTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.analytics.ScreenTag
import designsystem.PlaylistCard
import components.PrimaryButton
import components.SecondaryButton
import navigation.NavigatorT
import scaffold.ScreenSurface
import theme.BodyTextColor
import theme.TitleTextColor

/**
 * A screen showing a playlist card, a message and two actions.
 *
 * @param navigator The navigator for moving between screens.
 * @param model The PlaylistViewModel instance for the playlist.
 */
@Composable
fun PlaylistScreen(
    navigator: NavigatorT,
    model: PlaylistViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    val tracker = LocalTracker.current
    // Collection pauses when the lifecycle drops below STARTED. The State object itself, not its
    // value, is kept so it can be passed on to PlaylistPrimaryAction below.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // stringResource is composable, so the label is resolved here and handed as a plain string to
    // PlaylistCardAction, which is not composable.
    val label = stringResource(2132017329)

    // This runs once when the screen enters composition and before the null check, so tracking
    // happens even while nothing is drawn.
    LaunchedEffect(Unit) {
        tracker.trackScreen(context, ScreenTag.PLAYLIST)
    }

    // Until the view model supplies a playlist, no surface, placeholder or buttons are emitted.
    if (uiState.value.playlistState != null) {
        ScreenSurface {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, RectangleShape)
                    .padding(start = 16.dp, top = 40.dp, end = 16.dp)
            ) {
                // weight(1f) gives this column the height left after the button column. The
                // buttons stay at the bottom, and only this content scrolls when it is too tall.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .systemBarsPadding()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The !! holds because of the null check above, since both reads come from the
                    // same uiState value in this composition.
                    PlaylistCard(uiState.value.playlistState!!, PlaylistCardAction(model, label))

                    Text(
                        text = stringResource(2132018670),
                        color = TitleTextColor,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displaySmall
                    )

                    Text(
                        text = stringResource(2132018961),
                        color = BodyTextColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // This column is not weighted, so it takes only the height its two buttons and the
                // 32 dp vertical padding need.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // widthIn caps the width before fillMaxWidth fills it. On a 411 dp screen the
                    // content is 379 dp after 16 dp side padding, so the button is 379 dp wide. On
                    // a 700 dp screen it stops at 400 dp.
                    PrimaryButton(
                        modifier = Modifier
                            .widthIn(min = 0.dp, max = 400.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                        text = stringResource(2132017710),
                        onClick = PlaylistPrimaryAction(navigator, model, uiState)
                    )

                    SecondaryButton(
                        text = stringResource(2132019045),
                        onClick = PlaylistSecondaryAction(model)
                    )
                }
            }
        }
    }
}
