package app.ui

import app.ui.theme.ColorPalette

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.common.Country
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject

@Composable
fun RankDetails(
    color: Color,
    rankType: RankType,
    state: RankUIState?,
    country: RankingCountry?,
    onUser: (UserObject) -> Unit,
    iconId: Int,
    value: Int
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        Icon(
            painter = painterResource(id = R.drawable.ic_avatar),
            contentDescription = null,
            modifier = Modifier.padding(scaledSize(2)),
            tint = color
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = scaledSize(5)),
        horizontalArrangement = Arrangement.Center
    ) {
        if (rankType == RankType.COUNTRY) {
            val strokeWidth = scaledSize(2)
            Box(modifier = Modifier.size(scaledSize(48))) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val strokeWidthPx = strokeWidth.toPx()
                    // The arc is inset by the stroke width on every side so the stroke, which is
                    // centred on the path, stays inside the box. For example, a 96px box with a
                    // 4px stroke gives an 88px arc at offset (4, 4).
                    val arcWidth = size.width - (2 * strokeWidthPx)
                    val arcSize = Size(width = arcWidth, height = arcWidth)
                    val topLeft = Offset(x = strokeWidthPx, y = strokeWidthPx)
                    // A 360° sweep draws a full ring, starting from the top at 270°.
                    drawArc(
                        color = color,
                        startAngle = 270f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = strokeWidthPx)
                    )
                }
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = CountryFlag.flagPainter(country?.country?.code2?.lowercase() ?: ""),
                    contentDescription = null,
                )
            }
        } else {
            UserAvatar(
                modifier = Modifier.clickable(enabled = state?.user != null) { state?.let {
                    onUser(it.user!!)}
                },
                user = state?.user,
                color = color,
                avatarSize = scaledSize(48)
            )
        }
    }
    // BottomCenter alignment lays the value text over the lower part of the icon.
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.BottomCenter) {
        Icon(
            painterResource(iconId),
            contentDescription = null,
            modifier = Modifier.wrapContentHeight().width(scaledSize(54)),
            tint = color
        )
        // The label is black only for rank 1. Every other rank, and a null state, gets white text.
        Text(
            text = value.format("."),
            modifier = Modifier,
            color = if (state?.rank == 1) Color.Black else Color.White,
            textAlign = TextAlign.Center,
            style = CustomTheme.typography.label
        )
    }
}

@Composable
fun RankNameAndScore(
    padding: Dp,
    state: RankUIState?,
    country: RankingCountry?,
    rankType: RankType,
    onScore: (Int) -> Unit,
    value: TextAlign
) {
    // A user state takes precedence over the country. A user without a username falls back to a
    // string resource, and with neither state nor country the name is empty.
    val name = if (state != null) {
        state.user?.username ?: stringResource(2132019323)
    } else {
        country?.country?.name ?: ""
    }
    Text(
        text = name,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = padding),
        color = Colors.current.dark,
        textAlign = value,
        maxLines = 2,
        style = CustomTheme.typography.body
    )
    val score = formatRankValue(rankType = rankType, value = state?.rankValue?.toInt())
    if (rankType == RankType.COUNTRY) {
        Text(
            text = shared.formatDistance(country?.distance ?: 0, false),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = padding,
                    bottom = padding
                ),
            color = ColorPalette.distanceText,
            textAlign = value,
            maxLines = 1,
            style = CustomTheme.typography.body
        )
    } else {
        Text(
            text = score,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = padding,
                    bottom = padding
                )
                .clickable {
                    // The click reports the rank, not the score. Nothing is called when the state
                    // or rank is null.
                    state?.rank?.let { onScore(it) }
                },
            color = ColorPalette.scoreText,
            textAlign = value,
            maxLines = 1,
            style = CustomTheme.typography.body
        )
    }
}

@Composable
fun RowScope.LoaderBox(progress: Boolean = true) {
    // weight(1f) gives each box an equal share of the parent Row's width.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One color value feeds both the icon and the box, so they always use the same tint.
        val color = infiniteColor()
        if (progress) {
            Icon(
                painter = painterResource(id = R.drawable.ic_avatar),
                contentDescription = null,
                modifier = Modifier.size(scaledSize(24)),
                tint = color
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledSize(120))
                .background(
                    color = color,
                    shape = RoundedCornerShape(scaledSize(8))
                )
        )
    }
}

@Composable
fun RowScope.PlaceholderBox(progress: Boolean = true) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f)
    ) {
        val color = infiniteColor()
        if (progress) {
            Icon(
                painter = painterResource(id = R.drawable.ic_avatar),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = scaledSize(24))
                    .size(scaledSize(24)),
                tint = color
            )
        } else {
            // The spacer keeps the same 24dp height as the icon row, so the box below starts at
            // the same offset whether progress is shown or not.
            Spacer(
                modifier = Modifier
                    .padding(start = scaledSize(24))
                    .fillMaxWidth()
                    .height(scaledSize(24))
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledSize(92))
                .background(
                    color = color,
                    shape = RoundedCornerShape(scaledSize(8))
                )
        )
    }
}
