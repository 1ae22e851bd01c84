/*
 * Compose building blocks for status and session screens: a device status card, a connection badge
 * drawn over a tablet image, a session progress card, plain rounded surfaces, a two-ended row and
 * two styled-text helpers. Each composable renders only from its parameters or a state object and
 * reports taps through caller-supplied lambdas, so no state is shared between them. ProgressCard
 * is the only one that remembers values, and it keys them to the session's progress so they are
 * rebuilt when progress changes. The text helpers are plain functions that build AnnotatedStrings
 * and can be called outside composition.
 */
package app.dialog

import app.R
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core2.AppUtils
import app.ui.TagChip
import image.NetworkImage
import app.ui.theme.ColorPalette
import app.ui.theme.ThemeColors
import app.ui.theme.panelColor
import java.util.Locale
import kotlin.math.ceil

// ─── StatusCard ───────────────────────────────────────────────────────────────

/**
 * Clickable rounded row: icon, title + label/detail line, and action buttons.
 * The last button depends on [RemoteDeviceState.isDeviceConnected].
 */
@Composable
fun StatusCard(
    modifier: Modifier = Modifier,
    state: RemoteDeviceState,
    onPrimaryAction: () -> Unit = {},
    onActiveAction: () -> Unit = {},
    onInactiveAction: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // The background and content colors are chosen as a pair: connected cards use the primary
    // color with black text and icons, and other cards use secondaryContainer with its matching
    // on-color, so the text and icons stay readable on either background.
    val backgroundColor = if (state.isDeviceConnected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.secondaryContainer
    }
    val contentColor = if (state.isDeviceConnected) Color.Black else MaterialTheme.colorScheme.onSecondaryContainer

    // Clip comes before background so the fill has rounded corners, and clickable comes before
    // padding so the whole card, padding included, reacts to taps and shows the ripple.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The device icon is a drawable resource id taken from the state and is drawn at a fixed
        // 48dp.
        Image(
            painter = painterResource(state.deviceIcon),
            contentDescription = "",
            modifier = Modifier.size(48.dp),
        )
        // weight(1f) gives this column all the width left after the image and the buttons, so the
        // buttons stay pinned to the end of the row.
        Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
            Text(text = state.deviceName, color = contentColor, fontWeight = FontWeight.Bold)
            // Locale.ROOT makes the uppercasing the same on every device, so a locale such as
            // Turkish cannot change letters like i.
            Text(
                text = stringResource(R.string.status_card_label).uppercase(Locale.ROOT) + " " + state.deviceIpAddress,
                color = contentColor,
            )
        }
        // The primary action button is shown in both states, and only the button after it changes.
        IconButton(onClick = onPrimaryAction) {
            Icon(
                painter = painterResource(R.drawable.ic_status_card_action),
                contentDescription = "",
                tint = contentColor,
            )
        }
        // Only one trailing button is shown: a connected card shows a close icon that calls
        // onActiveAction, and any other card shows the inactive icon that calls onInactiveAction.
        if (state.isDeviceConnected) {
            IconButton(onClick = onActiveAction) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = "", tint = contentColor)
            }
        } else {
            IconButton(onClick = onInactiveAction) {
                Icon(
                    painter = painterResource(R.drawable.ic_status_card_inactive_action),
                    contentDescription = "",
                    tint = contentColor,
                )
            }
        }
    }
}

// ─── Panel (rounded surface box) ─────────────────────────────────────────────

/**
 * Empty box with 8dp rounded corners on the panel background color.
 */
@Composable
fun Panel(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after clip and background, so it can size the box or add
    // inner padding but cannot replace the corner shape or the panel color.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(panelColor())
            .then(modifier),
    )
}

// ─── SplitRow ─────────────────────────────────────────────────────────────────

/**
 * Full-width row with [left] at the start and [right] at the end.
 */
@Composable
fun SplitRow(
    modifier: Modifier = Modifier,
    left: @Composable () -> Unit,
    right: @Composable () -> Unit,
) {
    // fillMaxWidth is applied before the caller's modifier, so the row always starts at full width
    // and the caller can only add to it.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        left()
        // The weighted spacer takes all the free width, pushing right to the end however narrow
        // left and right are.
        Spacer(modifier = Modifier.weight(1f))
        right()
    }
}

// ─── ConnectionIndicator ──────────────────────────────────────────────────────

/**
 * Tablet image with a round status badge in the top-end corner.
 * No badge while the state is [ConnectionState.INITIALIZED].
 */
@Composable
fun ConnectionIndicator(
    modifier: Modifier = Modifier,
    state: ConnectionState = ConnectionState.INITIALIZED,
) {
    val resetSwatch = ColorPalette.swatch40
    val primaryBlue = ColorPalette.swatch37

    Box(modifier = modifier) {
        Image(painterResource(R.drawable.gray_tablet_0), "")

        // Any other state gets a 32dp circle near the top-end corner, set 16dp down and 50dp in
        // from the end of the tablet image.
        if (state != ConnectionState.INITIALIZED) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 50.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(
                        if (state == ConnectionState.DISCONNECTED) resetSwatch
                        else primaryBlue,
                    ),
            ) {
                // Check mark when connected, cross when disconnected
                when (state) {
                    // A state other than CONNECTED or DISCONNECTED that reaches here falls to the
                    // else branch. It gets the primaryBlue circle with no icon inside.
                    ConnectionState.CONNECTED -> Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center),
                        tint = Color.White,
                    )
                    ConnectionState.DISCONNECTED -> Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center),
                        tint = Color.White,
                    )
                    else -> {}
                }
            }
        }
    }
}

// ─── ProgressCard ──────────────────────────────────────────────────────────────

/**
 * Clickable card: image with category badge and progress overlay on the left,
 * date line, title and tags on the right. A click reports the state's activity id.
 */
@Composable
fun ProgressCard(
    modifier: Modifier = Modifier,
    state: SessionComponentState,
    progressFraction: Dp = 312.dp,
    progressMax: Dp = 156.dp,
    onProgress: (Int) -> Unit = {},
) {
    val progress = state.progress
    // The percentage shown is the progress rounded up, so 42.3 shows as 43 and 0.4 shows as 1.
    // Both remembered values are keyed to progress and rebuilt whenever it changes.
    val displayedProgress = remember(progress) { mutableIntStateOf(ceil(progress.toFloat()).toInt()) }
    // Progress that rounds up to zero or less hides both the percentage chip and the bar.
    val showProgress by remember(progress) { mutableStateOf(displayedProgress.intValue > 0) }

    // progressFraction sets the card's width and progressMax its height, 312dp by 156dp by
    // default.
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .width(progressFraction)
            .height(progressMax)
            .clickable { onProgress(state.activityId) },
    ) {
        // Both halves use width(0.dp) with weight(1f), so they split the card width equally. At
        // the default 312dp each half is 156dp wide, which at the default 156dp height makes the
        // image area square.
        Box(
            modifier = Modifier
                .width(0.dp)
                .weight(1f)
                .clip(RectangleShape),
        ) {
            // Crop scales the image to fill the whole half, keeping its aspect ratio and trimming
            // any overflow. The same placeholder drawable is passed for both painter arguments.
            NetworkImage(
                state.illustrationUri,
                "",
                Modifier.fillMaxSize(),
                painterResource(R.drawable.session_placeholder),
                painterResource(R.drawable.session_placeholder),
                contentScale = ContentScale.Crop,
            )
            // The equipment badge sits over the image on a dark background with an alpha of 0x4D
            // out of 0xFF, about 30% opaque, so the picture shows through.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(9.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0x4D1A1918))
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(state.equipmentTypeIconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(8.dp).size(16.dp),
                    tint = Color.White,
                )
            }
            // The chip shows the rounded-up value, while the bar below uses the raw progress, so
            // the two can differ by less than one percent.
            if (showProgress) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(8.dp)
                        .wrapContentSize()
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "${displayedProgress.intValue}%", modifier = Modifier.padding(8.dp))
                }
            }
            if (showProgress) {
                // Progress is read as a percentage, so 50 fills half the bar. The lambda reads
                // state.progress when the bar is drawn.
                LinearProgressIndicator(
                    progress = {
                        state.progress.toFloat() / 100f
                    },
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = ThemeColors.Default.track,
                )
            }
        }
        // This is the right half: the date line, the title and the tags, inset 8dp at the sides
        // and 16dp at the top and bottom.
        Column(
            modifier = Modifier
                .width(0.dp)
                .weight(1f)
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .wrapContentHeight(),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(state.equipmentTypeIconRes),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = ColorPalette.swatch5,
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The start date is formatted through AppUtils with the current Context, passing
                // the date's time value.
                Text(text = AppUtils.formatDateTime(LocalContext.current, state.startedDate.time))
            }
            // A long title is cut after two lines and ends with an ellipsis, so it does not push
            // the tags out of the fixed-height card.
            Text(
                text = state.title,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.labelMedium,
            )
            // The weighted spacer pushes the tag row to the bottom of the column whatever the
            // title's length.
            Spacer(modifier = Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TagChip(label = state.distanceAndUnit)
                TagChip(label = state.durationAndUnit)
            }
        }
    }
}

// ─── Placeholder ──────────────────────────────────────────────────────────────

/**
 * Full-width, 156dp high rounded box on the panel background color.
 */
@Composable
fun Placeholder(
    modifier: Modifier = Modifier,
) {
    // The fixed 156dp height matches ProgressCard's default height. The caller's modifier is
    // appended last, so it adds to this box rather than replacing it.
    Box(
        modifier = Modifier
            .background(panelColor())
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .height(156.dp)
            .then(modifier),
    )
}

// ─── Helper text builders ─────────────────────────────────────────────────────

/**
 * Builds an AnnotatedString in swatch5 at 14sp.
 */
fun buildStrongText(text: String): AnnotatedString =
    buildAnnotatedString {
        // One span covers the whole string, so every character gets the swatch5 color at 14sp.
        withStyle(SpanStyle(color = ColorPalette.swatch5, fontSize = 14.sp)) {
            append(text)
        }
    }

/**
 * Builds an AnnotatedString in swatch3 at 12sp.
 */
fun buildMutedText(text: String): AnnotatedString =
    buildAnnotatedString {
        // This is the quieter counterpart to buildStrongText: swatch3 at a smaller 12sp, applied
        // to the whole text.
        withStyle(SpanStyle(color = ColorPalette.swatch3, fontSize = 12.sp)) {
            append(text)
        }
    }
