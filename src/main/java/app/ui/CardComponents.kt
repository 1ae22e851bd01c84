/*
 * Compose building blocks for cards: circular surfaces, tinted icon tiles and a rounded card
 * container. The icon functions call CardItem with a fixed drawable, an optional string resource
 * as content description, and their own alpha and colours. CardTypeLabel picks a CardLabel width
 * from a FeedType. CardItem layers a translucent circle and a white-tinted icon centred on a
 * background, and sizes are passed as Float and turned into dp where they are used.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.effects.cardEffect
import app.theme.labelCircleColor
import app.theme.surfaceCircleColor
import feed.FeedType

/**
 * Circular surface of the given size.
 */
@Composable
fun CardSurface(
    modifier: Modifier = Modifier,
    status: Float = 32f
) {
    // The circle clip comes before size, so a status of 32 gives a 32 dp circular surface whose
    // content comes from CardSingletons.surfaceContent.
    Surface(
        modifier = modifier
            .clip(CircleShape)
            .size(status.dp),
        color = surfaceCircleColor(),
        content = CardSingletons.surfaceContent
    )
}

/**
 * Card item showing the large icon.
 */
@Composable
fun CardIconLarge(
    width: Float = 88f
) {
    // With content null the icon has no content description, and alpha 0.5 makes the default
    // background half-opaque secondaryContainer.
    CardItem(
        size = width,
        iconRes = R.drawable.icon_large,
        content = null,
        alpha = 0.5f
    )
}

/**
 * Card item showing the label icon with its description.
 */
@Composable
fun CardIconLabel(
    width: Float = 88f
) {
    // Alpha 0 makes the default background fully transparent, so only the circle, drawn from
    // labelCircleColor at 0.3 alpha, and the icon show.
    CardItem(
        size = width,
        iconRes = R.drawable.icon_label,
        content = stringResource(R.string.card_label),
        alpha = 0f,
        textColor = labelCircleColor
    )
}

/**
 * Label card item whose size depends on the card type.
 */
@Composable
fun CardTypeLabel(
    cardType: FeedType
) {
    // Width is chosen by ordinal: ordinal 2 or 5 gives 80, and ordinal 3 or 8 gives 88. Any
    // ordinal outside 0 to 8 throws NoWhenBranchMatchedException.
    val width = when (cardType.ordinal) {
        0, 1, 4, 6, 7 -> 72f
        2, 5 -> 80f
        3, 8 -> 88f
        else -> throw NoWhenBranchMatchedException()
    }
    CardLabel(width = width)
}

/**
 * Card item showing the text icon with its description.
 */
@Composable
fun CardLabel(
    width: Float = 88f,
    alpha: Float = 0.5f,
    textColor: Color = MaterialTheme.colorScheme.onTertiaryContainer,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = alpha)
) {
    // backgroundColor is passed explicitly, so CardItem's own alpha default never applies here,
    // and the alpha only shapes the background built in this function's defaults.
    CardItem(
        size = width,
        iconRes = R.drawable.icon_text,
        content = stringResource(R.string.card_label_text),
        alpha = alpha,
        textColor = textColor,
        backgroundColor = backgroundColor
    )
}

/**
 * Card item showing the logo icon.
 */
@Composable
fun CardLogoIcon(
    status: Float = 88f
) {
    CardItem(
        size = status,
        iconRes = R.drawable.icon_logo,
        content = null,
        alpha = 0.5f
    )
}

/**
 * Card with rounded corners; when [withEffect] is set, the clipped modifier gets the card effect.
 */
@Composable
fun CardContainer(
    modifier: Modifier = Modifier,
    withEffect: Boolean = true,
    color: Color = Color.Transparent,
    content: @Composable ColumnScope.() -> Unit
) {
    val cornerRadius = 8.dp
    val shape = RoundedCornerShape(cornerRadius)
    // The same 8 dp radius builds both the clip and the Card shape. cardEffect is chained after
    // the clip, so what it draws stays inside the rounded corners. When withEffect is false, no
    // clip is added and the shape alone rounds the card.
    Card(
        modifier = if (withEffect) modifier.clip(RoundedCornerShape(cornerRadius)).cardEffect() else modifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = color),
        content = content
    )
}

/**
 * Tinted icon centred on a translucent circle over the background colour.
 */
@Composable
fun CardItem(
    modifier: Modifier = Modifier.fillMaxSize(1f),
    size: Float = 88f,
    iconRes: Int,
    content: String?,
    alpha: Float = 0.3f,
    textColor: Color = MaterialTheme.colorScheme.onTertiaryContainer,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = alpha)
) {
    // The background fills the Box, which by default fills its parent, while the circle and icon
    // are centred on top.
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The circle always uses textColor at 0.3 alpha, whatever the alpha parameter is, and
        // spans size dp, for example 88 dp. The icon stays fixed at 32 dp.
        Canvas(modifier = Modifier.size(size.dp)) {
            drawCircle(textColor.copy(alpha = 0.3f))
        }
        Image(
            painter = painterResource(iconRes),
            contentDescription = content,
            modifier = Modifier.size(32.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
