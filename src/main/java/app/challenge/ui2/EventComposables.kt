/*
 * Jetpack Compose UI for showing sporting events: a full-screen event view, a compact card, a
 * header row for a single event and a placeholder for when there is none. EventScreen stacks a
 * dark gradient, an optional banner image and a text column in one bottom-aligned Box, then picks
 * EventItem when an event is given and EmptyState when it is null. EventItem emits its logo and
 * text column side by side only because EventScreen calls it inside a Row. EventCard stands alone
 * and reports clicks through its callback. None of these functions keep state; everything shown
 * comes from the EventUIState passed in.
 */
package app.challenge.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import image.NetworkImage
import app.compose.ResourceImage
import app.format.EventCallbacks
import app.ui.CardSize
import app.ui.TagText
import app.ui.TrainingDetails
import app.ui.card.ClickableCard
import app.ui.theme.Gradients
import app.ui.theme.scaledSize
import com.jalrilia.challenge.EventUIState

/**
 * Placeholder header with no event data: a grey 88dp square holding the logo, beside a 100dp-tall
 * column with a flag pill and an uppercased "no ongoing events" headline. It brings its own Row,
 * so inside EventScreen it sits in a nested Row.
 */
@Composable
fun EmptyState() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The square is a fixed 88 by 88dp with a half-transparent grey fill, and the 24dp logo is
        // centred in it.
        Box(
            modifier = Modifier
                .background(Color.Gray.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                .width(88.dp)
                .height(88.dp),
            contentAlignment = Alignment.Center
        ) {
            ResourceImage(
                data = R.drawable.ic_logo,
                contentDescription = stringResource(id = R.string.camera),
                modifier = Modifier.width(24.dp).height(24.dp),
                contentScale = ContentScale.Inside,
            )
        }
        // SpaceBetween inside a fixed 100dp height pins the pill to the top and the headline to
        // the bottom, whatever the headline length.
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.height(100.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.event_flag),
                    contentDescription = null,
                    tint = Color.White
                )
                Text(
                    text = stringResource(id = R.string.event_unknown),
                    color = Color.White,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Text(
                text = stringResource(id = R.string.no_ongoing_events).uppercase(),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
    }
}

/**
 * Emits two siblings, the logo and a text column, with no Row of its own, so it lays out side by
 * side only inside a Row scope such as the one in EventScreen.
 */
@Composable
fun EventItem(event: EventUIState) {
    val context = LocalContext.current
    val icon = painterResource(id = event.sport.icon)
    val iconTint = painterResource(id = event.sport.icon)
    // Both the placeholder and the error image are the event's sport icon, so while loading, with
    // no URL or on a failed load, the sport icon fills the 88dp slot.
    NetworkImage(
        url = event.logoUrl,
        modifier = Modifier.width(88.dp).height(88.dp),
        placeholder = icon,
        contentDescription = stringResource(id = R.string.camera),
        error = iconTint,
    )
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.height(100.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            // A completed event shows only the completed label. Any other state shows a
            // clock-style icon and the start-to-end time range, formatted by TimeRangeText with
            // the current context.
            if (event.state == EventState.COMPLETED) {
                Text(
                    text = stringResource(id = R.string.event_completed),
                    color = Color.White,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                Icon(
                    painter = painterResource(id = app.ui.R.drawable.raw_retina_empty),
                    contentDescription = null,
                    tint = Color.White
                )
                TimeRangeText(
                    context = context,
                    startDate = event.startDate,
                    endDate = event.endDate,
                    tint = Color.White
                )
            }
        }
        // The title is uppercased and capped at two lines with an ellipsis; the bottom padding
        // keeps it clear of the column's 100dp bottom edge.
        Text(
            text = event.titleEvent.uppercase(),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(bottom = 4.dp)
        )
    }
}

/**
 * Fixed-size event card scaled from CardSize.MEDIUM. With a null onClick the card still takes
 * clicks but does nothing; otherwise each click passes this event back to the caller.
 */
@Composable
fun EventCard(event: EventUIState, onClick: ((EventUIState) -> Unit)? = null) {
    ClickableCard(
        modifier = Modifier
            .width(scaledSize(CardSize.MEDIUM.width))
            .height(scaledSize(CardSize.MEDIUM.height))
            .clickable { onClick?.invoke(event) },
    ) {
        // Children of this Box are drawn in order, each over the previous one: thumbnail, fade
        // gradient, top-left label, then the bottom-aligned logo, title and participant count.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape),
        ) {
            // The thumbnail covers only the top imageHeight of the card, cropped to fill the
            // width, with a generic placeholder for loading and error.
            NetworkImage(
                url = event.thumbnail,
                placeholder = painterResource(id = R.drawable.event_placeholder),
                error = painterResource(id = R.drawable.event_placeholder),
                contentDescription = stringResource(id = R.string.camera),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(scaledSize(CardSize.MEDIUM.imageHeight)),
                contentScale = ContentScale.Crop,
            )
            // Fades the bottom of the image into the card background
            Box(
                modifier = Modifier
                    .background(
                        Gradients.gradientBrush(
                            0f to Color.Transparent,
                            0.5f to Color.Transparent,
                            1f to MaterialTheme.colorScheme.secondaryContainer,
                        )
                    )
                    .fillMaxWidth()
                    .height(scaledSize(CardSize.MEDIUM.imageHeight))
            )
            // Holds the completed label at the top-left, 16dp in, on a dark translucent background
            // so it stays readable over any thumbnail.
            Box(
                modifier = Modifier.padding(16.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.event_completed),
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                        .padding(8.dp),
                    color = Color.White,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Arrangement.spacedBy with Alignment.Bottom packs the logo, title and tag against the
            // bottom of the card with 4dp gaps, leaving the empty space above them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Bottom),
                horizontalAlignment = Alignment.Start,
            ) {
                NetworkImage(
                    url = event.logoUrl,
                    placeholder = painterResource(id = event.sport.icon),
                    error = painterResource(id = event.sport.icon),
                    contentDescription = stringResource(id = R.string.camera),
                    modifier = Modifier.width(72.dp).height(72.dp),
                    contentScale = ContentScale.Crop,
                )
                // The appended newline together with maxLines = 2 makes a one-line title still
                // take two lines, so titles of every length leave the tag at the same height; a
                // title that already wraps to two lines is cut with an ellipsis.
                Text(
                    text = event.titleEvent.uppercase() + "\n",
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelMedium
                )
                // The participant count is used twice: to choose the plural form and as the number
                // formatted into it, so 1 picks the singular string and 5 the plural with "5"
                // filled in.
                TagText(
                    text = pluralStringResource(
                        R.plurals.event_participants,
                        event.totalParticipants,
                        event.totalParticipants
                    )
                )
            }
        }
    }
}

/**
 * Full-screen event view whose content hangs from the bottom-left corner. When showBanner is true
 * the event thumbnail fills the screen behind the text and the training details are hidden.
 */
@Composable
fun EventScreen(
    callbacks: EventCallbacks = EventCallbacks(),
    event: EventUIState? = null,
    showBanner: Boolean = false,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart
    ) {
        // Drawn first, so when the banner is shown the full-screen image covers this gradient;
        // without a banner it darkens the lower 80 percent of the screen, fading from transparent
        // at 20 percent height to black at the bottom.
        Spacer(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.2f to Color.Transparent,
                        1f to Color.Black,
                    )
                )
        )
        if (showBanner) {
            // With a null event both the URL and the placeholder and error painters are null,
            // because the safe-call chain stops before painterResource is called.
            NetworkImage(
                url = event?.thumbnail,
                contentDescription = stringResource(id = R.string.camera),
                modifier = Modifier.fillMaxSize(),
                placeholder = event?.sport?.icon?.let { painterResource(id = it) },
                error = event?.sport?.icon?.let { painterResource(id = it) },
                contentScale = ContentScale.Crop,
            )
            // Drawn after the banner and pulled to the bottom by the Box's BottomStart alignment,
            // this 250dp strip stays transparent for its upper half and then fades to black, so
            // the white text below stays legible over the image.
            Gradients.GradientBox(
                Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                0f to Color.Transparent,
                0.5f to Color.Transparent,
                1f to Color.Black,
            )
        }
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A non-null event shows its logo and title; null falls back to the empty-state
                // placeholder.
                if (event != null) {
                    EventItem(event)
                } else {
                    EmptyState()
                }
            }
            // TrainingDetails needs a non-null event, so it appears only when there is an event
            // and no banner.
            if (!showBanner && event != null) {
                TrainingDetails(callbacks = callbacks, event = event)
            }
        }
    }
}
