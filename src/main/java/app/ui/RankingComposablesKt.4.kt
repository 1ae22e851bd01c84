package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import java.util.Locale
import app.ranking.ui.RankType
import countryflag.CountryFlag
import checksum.UnitFormatter
import app.ui.theme.ColorPalette

/**
 * Draws one ranking row, showing a country with its flag for COUNTRY and a user with an avatar
 * otherwise. Every parameter has a default, so an empty row can be drawn from nulls.
 */
@Composable
fun RankItem(
    rankState: RankUIState? = null,
    country: RankingCountry? = null,
    rank: Int? = null,
    rankType: RankType = RankType.DURATION,
    userId: Int = 0,
    rankId: Int? = null,
    onUserClick: (UserObject) -> Unit = {},
    onClick: (Int) -> Unit = {}
) {
    // The first three places get their own badge color
    val badgeColor: Color
    val rankTextColor: Color
    when (rank) {
        // Only first place gets its own rank text color; every other rank, null included, shares
        // one.
        1 -> {
            badgeColor = ColorPalette.rankFirst
            rankTextColor = Color(Color.Black.toULong())
        }
        2 -> {
            badgeColor = ColorPalette.rankSecond
            rankTextColor = Color(Color.White.toULong())
        }
        3 -> {
            badgeColor = ColorPalette.rankThird
            rankTextColor = Color(Color.White.toULong())
        }
        else -> {
            badgeColor = ColorPalette.rankDefault
            rankTextColor = Color(Color.White.toULong())
        }
    }
    // Anything but "F" or "M", including a missing user or gender, uses the third icon.
    val genderIcon = when (rankState?.user?.gender) {
        "F" -> 2131232079
        "M" -> 2131231742
        else -> 2131231915
    }
    // Clicks are enabled only when the state has an id, so rows without one show no ripple and
    // never call onClick.
    Box(
        modifier = Modifier.clickable(enabled = rankState?.id != null) {
            rankState?.id?.let { onClick(it) }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // The current user's row and the selected rank are outlined
            val borderColor = if (rankState?.user?.id != userId && rank != rankId) {
                Color(Color.Transparent.toULong())
            } else {
                MaterialTheme.colorScheme.primary
            }
            // Odd ranks take the secondary container color, so rows alternate: 1, 3 and 5 are
            // tinted, 2 and 4 plain. A null rank takes the plain color.
            val containerColor = if (rank != null && rank % 2 != 0) {
                MaterialTheme.colorScheme.secondaryContainer
            } else {
                Color(Color.Transparent.toULong())
            }
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .border(2.dp, borderColor, RoundedCornerShape(8.dp)),
                colors = CardDefaults.cardColors(containerColor = containerColor)
            ) {
                // The 56dp start padding plus the outer Column's 16dp puts the card content at
                // 72dp, clear of the 60dp rank badge at 8 to 68dp that the later Row in the same
                // Box draws over the card.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 56.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1.3f, fill = true),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(32.dp)
                        ) {
                            // A null rank counts as 0 here, so it also gets the badge icon.
                            if ((rank ?: 0) < 4) {
                                Column(
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .fillMaxSize(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Icon(
                                        painter = painterResource(2131231335),
                                        contentDescription = null,
                                        tint = badgeColor
                                    )
                                }
                            }
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center
                            ) {
                                if (rankType == RankType.COUNTRY) {
                                    Box(modifier = Modifier.size(32.dp)) {
                                        // The drawer is remembered by rank and badge color, so it
                                        // is rebuilt only when either changes.
                                        Canvas(
                                            modifier = Modifier.fillMaxSize(),
                                            onDraw = remember(rank, badgeColor) { RankCanvasDrawer(rank, badgeColor) }
                                        )
                                        // Locale.ROOT keeps the lowercasing independent of the
                                        // device language, for example Turkish dotted and dotless
                                        // i.
                                        Image(
                                            painter = CountryFlag.painter(
                                                country?.country?.code?.lowercase(Locale.ROOT) ?: ""
                                            ),
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxSize()
                                        )
                                    }
                                } else {
                                    UserAvatar(
                                        Modifier.clickable(onClick = UserClickAction(rankState, onUserClick)),
                                        rankState?.user,
                                        badgeColor,
                                        32.dp
                                    )
                                }
                            }
                        }
                        Column(verticalArrangement = Arrangement.Center) {
                            if (rankType == RankType.COUNTRY) {
                                Text(
                                    text = country?.country?.name ?: "",
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .padding(start = 8.dp),
                                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                                    textAlign = TextAlign.Justify,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            } else {
                                // Falls back to a string resource when the user or the name is
                                // missing.
                                Text(
                                    text = rankState?.user?.name ?: stringResource(2132019323),
                                    modifier = Modifier.wrapContentWidth(),
                                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                                    textAlign = TextAlign.Justify,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // Without a rank state there is no score, so only the name line
                                // shows.
                                if (rankState != null) {
                                    Text(
                                        text = formatRankValue(rankType, rankState.score.toInt()),
                                        modifier = Modifier.wrapContentWidth(),
                                        color = ColorPalette.scoreText,
                                        textAlign = TextAlign.Justify,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.weight(0.8f, fill = true),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Branches follow the rank type's position in its enum
                        when (rankType.ordinal) {
                            // Reordering RankType entries changes which branch runs here and in
                            // the extra text below, unlike the COUNTRY checks, which compare by
                            // value. Ordinal 0 stacks the info in a full-height column, and
                            // ordinal 4 leaves this cell empty.
                            0 -> Column(
                                modifier = Modifier.fillMaxHeight(),
                                verticalArrangement = Arrangement.SpaceEvenly,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                RankUserInfo(rankState, genderIcon)
                            }
                            4 -> {}
                            else -> RankUserInfo(rankState, genderIcon)
                        }
                    }
                    // Any other ordinal yields an empty string, which hides the extra column.
                    val extraText = when (rankType.ordinal) {
                        0 -> rankState?.equipment?.name ?: ""
                        // A missing distance is formatted as 0.
                        4 -> UnitFormatter.getDistanceStringAndUnit(country?.distance ?: 0, true)
                        else -> ""
                    }
                    // Skipping this row drops its 0.9 weight, so the other two rows split the
                    // width 1.3 to 0.8. With it present, the left group gets 1.3 of 3.0, about
                    // 43%.
                    if (extraText.isNotBlank()) {
                        Row(modifier = Modifier.weight(0.9f, fill = true)) {
                            Text(
                                text = extraText,
                                modifier = Modifier.wrapContentWidth(),
                                color = Color(K0.c_2.a(currentComposer).toULong()),
                                textAlign = TextAlign.Justify,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp)) {
            Column(
                modifier = Modifier
                    .width(60.dp)
                    .height(80.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The Box centers the rank text on top of the badge icon.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(2131232336),
                        contentDescription = null,
                        tint = badgeColor
                    )
                    // Ranks below 4 end with a period, e.g. "3.", and from 4 up the bare number
                    // shows, e.g. "12".
                    Text(
                        text = if ((rank ?: 0) < 4) "$rank." else rank.toString(),
                        modifier = Modifier.fillMaxWidth(),
                        color = rankTextColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            }
        }
    }
}
