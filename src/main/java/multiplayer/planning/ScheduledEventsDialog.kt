/*
 * Shows a scrollable dialog of scheduled multiplayer events split into two horizontal rows. One
 * row holds community events (COMMUNITY and COMMUNITY_FREE targets) and the other holds follower
 * events (FOLLOWERS and SPECIFIC_FOLLOWERS), each sorted by start date. Every outcome goes through
 * the single onActionDone callback. Tapping a card's video thumbnail passes that event, while
 * dismissing the dialog or pressing the bottom button passes null. Events with any other target
 * appear in neither row, and a row is left out together with its heading when it has no events.
 */
package multiplayer.planning

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.challenge.ui3.EventCard
import app.challenge.ui3.EventStatusView
import app.ui.Button
import app.ui.StandardDialog
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import ui.PaddedEmptyText

@Composable
fun ScheduledEventsDialog(scheduledSessionsList: List<MultiplayerEvent>, onActionDone: (MultiplayerEvent?) -> Unit) {
    scheduledSessionsList.isEmpty()
    // Keyed on scheduledSessionsList, so the filter and sort rerun only when a different list is
    // passed in. sortedBy is stable, so events with equal startDate keep their input order. For
    // example, a COMMUNITY event and an earlier COMMUNITY_FREE event are shown with the
    // COMMUNITY_FREE one first, and a FOLLOWERS event in the same list is skipped here.
    val communityEvents = remember(scheduledSessionsList) { derivedStateOf { scheduledSessionsList.filter{ e -> e.target == MultiplayerEvent.Target.COMMUNITY || e.target == MultiplayerEvent.Target.COMMUNITY_FREE}.sortedBy { it.startDate } } }
    // This uses the same filter and sort for follower-targeted events, so an event is placed in at
    // most one of the two rows.
    val followerEvents = remember(scheduledSessionsList) { derivedStateOf { scheduledSessionsList.filter{ e -> e.target == MultiplayerEvent.Target.FOLLOWERS || e.target == MultiplayerEvent.Target.SPECIFIC_FOLLOWERS}.sortedBy { it.startDate } } }
    // Remembered per onActionDone, so the dismiss lambda keeps one identity across recompositions
    // while the callback is unchanged. It reports dismissal as a null event.
    val onDone: () -> Unit = remember(onActionDone) { { onActionDone(null) } }
    StandardDialog(onDismissRequest = onDone, 8.dp) {
        // The Box lets the bottom button overlay the scrolling Column instead of scrolling with
        // it.
        Box(modifier = Modifier.fillMaxSize()) {
            // The padding comes after verticalScroll, so it adds 72.dp of space at the end of the
            // scrolled content. This lets the last row scroll clear of the pinned button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 72.dp)
            ) {
                Text(
                    text = stringResource(2132019539),
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(2132019740),
                    modifier = Modifier.padding(top = 16.dp, bottom = 32.dp).fillMaxWidth(1f),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    textAlign = TextAlign.Center
                )
                // The heading and the row are emitted only when there is at least one community
                // event.
                if(communityEvents.value.isNotEmpty()) {
                    PaddedEmptyText(stringResource(2132018577))
                    // Each row remembers its own list state, so the two rows keep independent
                    // horizontal scroll positions.
                    LazyRow(
                        modifier = Modifier.wrapContentSize().focusable(false),
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(top = 8.dp, end = 16.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each card's UI state is built from its event through the factory. A
                        // thumbnail tap hands that exact event to onActionDone.
                        items(communityEvents.value) { event ->
                            EventStatusView.EventCard(
                                state = MultiplayerEventUiState.UiStateFactory.fromEvent(event),
                                onVideoThumbnailClicked = { onActionDone(event) }
                            )
                        }
                    }
                }
                // This works the same way as the community section, but for follower events.
                if(followerEvents.value.isNotEmpty()) {
                    PaddedEmptyText(stringResource(2132018590))
                    LazyRow(
                        modifier = Modifier.wrapContentSize().focusable(false),
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(top = 8.dp, end = 16.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tapping a follower card likewise passes its event to onActionDone.
                        items(followerEvents.value) { event ->
                            EventStatusView.EventCard(
                                MultiplayerEventUiState.UiStateFactory.fromEvent(event),
                                { onActionDone(event) }
                            )
                        }
                    }
                }
            }
            // The button is placed after the Column in the Box, so it is drawn on top, aligned to
            // the bottom edge and full width.
            Button(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(1f),
                text = stringResource(2132019158)
            ) {
                // This reports the same null result as dismissing the dialog.
                onActionDone(null)
            }
        }
    }
}
