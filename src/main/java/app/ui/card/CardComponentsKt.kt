/*
 * Builds the Compose card pieces used in this package. ContentCard and ClickableCard wrap a
 * material3 Card with rounded corners and fixed border rules. ErrorDialog is built on ContentCard
 * and stacks a cropped image, a title, an outlined icon and a circular count badge. The two
 * Modifier extensions animate scale or border alpha from a remembered focus flag. ContentCard
 * always puts focusAlphaModifier before the caller's modifier, so every ContentCard shows the
 * focus ring, including the one inside ErrorDialog. Each focus modifier must be called during
 * composition, and each call site tracks its own focus state.
 */
package app.ui.card

import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize
import modifiers.circleLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * The default colors are read from MaterialTheme when the composable runs, so they follow the
 * current theme's primary container pair.
 */
@Composable
public fun ContentCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
    ),
    bordered: Boolean = false,
    content: @Composable () -> Unit
) {
    // The corner radius goes through scaledSize, unlike ClickableCard, which uses a fixed 8.dp.
    val shape = RoundedCornerShape(scaledSize(8))
    // When not bordered, a zero-width transparent stroke is passed instead of null, so Card always
    // receives a BorderStroke.
    val border = if (bordered) {
        BorderStroke(scaledSize(4), ColorPalette.swatch23)
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }
    // The focus ring comes first and the caller's modifier is chained after it with then.
    // Elevation drops from scaled 4 to 0 while the card is pressed.
    Card(
        modifier = Modifier.focusAlphaModifier().then(modifier),
        shape = shape,
        colors = colors,
        elevation = CardDefaults.cardElevation(defaultElevation = scaledSize(4), pressedElevation = scaledSize(0)),
        border = border
    ) {
        content()
    }
}

/**
 * The defaults are raw resource ids. The sign of count picks the badge: below zero shows a
 * spinner, zero shows white, above zero shows badgeBackground. With the default handler, a tap
 * does nothing.
 */
@Composable
public fun ErrorDialog(
    iconRes: Int = 2131232115,
    iconTintRes: Int = 2131231283,
    count: Int = 0,
    titleRes: Int = 2132018602,
    onDismiss: () -> Unit = NoOpDismissHandler
) {
    // The height is fixed at 96.dp. The clickable is passed as the caller modifier, so it is added
    // after ContentCard's focus ring.
    ContentCard(modifier = Modifier.height(96.dp).clickable { onDismiss() }) {
        Box {
            // The image is drawn first in the Box, so the Row is drawn over it. Crop fills the
            // width and cuts off anything past the 96dp height.
            AsyncImage(
                model = iconRes,
                contentDescription = stringResource(2132017652),
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            // SpaceBetween pushes the title to the start and the icon-and-badge group to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.labelLarge
                )
                // TopEnd puts the badge at the icon's top-right corner. The 32dp end padding
                // leaves room for the badge's 12dp rightward offset.
                Box(
                    modifier = Modifier.wrapContentSize().padding(end = 32.dp),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // A 24dp icon with 12dp padding on each side gives a 48dp circle with a 2dp
                    // white outline.
                    Box(modifier = Modifier.border(2.dp, Color.White, CircleShape)) {
                        Icon(
                            painter = painterResource(iconTintRes),
                            contentDescription = null,
                            modifier = Modifier.padding(12.dp).width(24.dp).height(24.dp),
                            tint = Color.White
                        )
                    }
                    // A negative count shows a loading indicator instead of the number.
                    if (count < 0) {
                        // Offset comes before background and border, so the white disc moves with
                        // the spinner, 12dp right and 12dp up. Inside it, 5dp of padding surrounds
                        // the 24dp spinner.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .offset(12.dp, (-12).dp)
                                .background(Color.White, CircleShape)
                                .border(BorderStroke(2.dp, Color.White), CircleShape)
                                .circleLayout()
                                .padding(5.dp)
                                .size(24.dp),
                            color = ColorPalette.swatch30,
                            strokeWidth = 2.dp
                        )
                    } else {
                        // For example, count 3 shows "3" on badgeBackground, and count 0 shows "0"
                        // on white. Unlike the spinner, the text has no fixed size.
                        Text(
                            text = count.toString(),
                            modifier = Modifier
                                .offset(12.dp, (-12).dp)
                                .background(if (count > 0) AppTheme.colors.badgeBackground else Color.White, CircleShape)
                                .border(BorderStroke(2.dp, Color.White), CircleShape)
                                .circleLayout()
                                .padding(5.dp),
                            color = ColorPalette.swatch30,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Bordered changes only the stroke colour. The width stays 2dp either way. Unlike ContentCard, no
 * focus modifier is applied here.
 */
@Composable
public fun ClickableCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.cardColors(containerColor = Color.Transparent, contentColor = Color.White),
    bordered: Boolean = false,
    onClick: () -> Unit = NoOpClickHandler,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    val border = if (bordered) {
        BorderStroke(2.dp, ColorPalette.selectedBorder)
    } else {
        BorderStroke(2.dp, ColorPalette.unselectedBorder)
    }
    // The caller's modifier comes first. The clip comes before clickable, so the click area and
    // its ripple follow the 8dp rounded shape.
    Card(
        modifier = modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick),
        shape = shape,
        colors = colors,
        border = border
    ) {
        content()
    }
}

/**
 * When unfocused, the element animates down to 95% scale, and it returns to 100% on focus.
 */
@Composable
public fun Modifier.focusScaleModifier(): Modifier {
    var isFocused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (isFocused) 1f else 0.95f, label = "")
    // onFocusChanged writes the remembered flag. Each change triggers recomposition, which
    // retargets the animation.
    return this
        .onFocusChanged { isFocused = it.isFocused }
        .scale(scaleX = scale, scaleY = scale)
}

@Composable
public fun Modifier.focusAlphaModifier(): Modifier {
    var isFocused by remember { mutableStateOf(false) }
    // A soft spring with stiffness 200 moves alpha from 0 (unfocused) to 1 (focused).
    val alpha by animateFloatAsState(targetValue = if (isFocused) 1f else 0f, animationSpec = spring(stiffness = 200f), label = "")
    // The 3dp ring is always drawn, and only its alpha changes, so it is invisible until the
    // element gains focus.
    return this
        .onFocusChanged { isFocused = it.isFocused }
        .border(3.dp, ColorPalette.swatch23.copy(alpha = alpha), RoundedCornerShape(8.dp))
}
