/*
 * Draws one feed item for a completed event by stacking four parts in order: a user header card, a
 * section header, a banner box and a like counter row. Every value is read from the given feed,
 * and getSubject() supplies the event's sport, banner URL and title. The caller owns likeCount,
 * which is handed to the like row unchanged together with likeState. The handler is never called
 * here; it is only wrapped into navigation callbacks for the header and the like row.
 */
package feed.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core2.AppUtils
import app.ui.theme.ColorPalette
import coil.compose.AsyncImage
import com.jalrilia.feed.EventCompletedFeed
import com.jalrilia.like.LikeState
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

@Composable
fun EventCompletedItemContent(feed: EventCompletedFeed, likeCount: MutableState<Int>, likeState: LikeState, handler: NavigationController) {
    // The timestamp is scaled by 1000, seconds to milliseconds, before formatting, so
    // 1,700,000,000 becomes 1,700,000,000,000.
    val formattedDate = AppUtils.formatDateTime(LocalContext.current, (feed.timestamp * 1000))
    val user = feed.user
    val username = user

    val jalriliaSport = feed.getSubject().sport
    // Throws if the formatter returns null. The header icon comes from the subject's sport value,
    // looked up through JalriliaSport.fromValue.
    renderUserFeedCard(user = username, formattedDate!!, JalriliaSport.fromValue(jalriliaSport).icon, NavigateToUserProfile(handler, feed))

    renderSectionHeader(stringResource(R.string.feed_completed_event) )

    // The thumbnail column is drawn on top of the banner image
    Box(modifier = Modifier.height(160.dp), Alignment.TopStart) {
        // The banner fills the full width at 160dp and is cropped to fit. The placeholder drawable
        // shows while the image loads and also replaces it if loading fails.
        AsyncImage(
            model = feed.getSubject().bannerUrl,
            stringResource(R.string.feed_card_image_description),
            Modifier.height(160.dp).fillMaxWidth(),
            placeholder = painterResource(R.drawable.activity_thumbnail_placeholder),
            error = painterResource(R.drawable.activity_thumbnail_placeholder),
            contentScale = ContentScale.Crop
        )
        // The column is inset 16dp from the start and 32dp from the top, with 16dp between the
        // thumbnail and the title.
        Column(Modifier.padding(start = 16.dp, top = 32.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            // The same bannerUrl feeds this 80dp square thumbnail, so it shows a cropped copy of
            // the banner picture.
            AsyncImage(
                model = feed.getSubject().bannerUrl,
                stringResource(R.string.feed_card_image_description),
                Modifier.size(80.dp),
                placeholder = painterResource(R.drawable.activity_thumbnail_placeholder),
                error = painterResource(R.drawable.activity_thumbnail_placeholder),
                contentScale = ContentScale.Crop
            )
            renderStyledCaption(feed.getSubject().titleEvent, ColorPalette.swatch2)
        }
    }
    // The two callbacks go to event details and to the event feed; the comment list comes from
    // feed.getComments().
    renderLikeCounterRow(likeCount, feed.getComments(), likeState, NavigateToEventDetails(handler, feed), NavigateToEventFeed(handler, feed))
}
