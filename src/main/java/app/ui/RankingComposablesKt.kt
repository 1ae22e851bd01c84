/*
 * Builds the ranking screens in Compose: a three-place podium, list rows, country cards, rank
 * badges and loading or empty skeletons. Data enters as RankUIState and RankingCountry values and
 * moves down through layers. RankingList hands each podium slot to the state-based RankItem, which
 * uses RankDetails and RankNameAndScore. List rows go through RankItemContent, RankNameText and
 * RankBadge, and RankBadge goes through RankHeader and RankValueText. The functions keep no state
 * of their own; only the preview holds remembered state. Clicks reach the callbacks as activity
 * ids or user objects, and only when those values are non-null.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.scaledSize
import app.ranking.ui.RankType
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.highlightContentColor
import app.ui.theme.ColorPalette.swatch31
import app.ui.theme.ColorPalette.swatch8
import app.ui.theme.ColorPalette.swatch59
import countryflag.CountryFlag
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import app.ui.theme.Dimensions
import app.ui.theme.placeholderColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import java.util.Locale
import checksum.UnitFormatter
import app.ui.theme.ColorPalette
import app.ui.theme.AppTheme
import app.R
import app.ui.theme.ColorAnimations
import app.ui.theme.ColorAnimations.infiniteColor
import app.ui.theme.sd
import android.annotation.SuppressLint
import androidx.compose.material3.Button
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.jalrilia.common.Country
import android.content.Context
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import app.metrics.DateTimeFormatting
import app.ui.theme.ColorPalette.swatch1
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Splits the row into three slots of equal weight. The middle slot holds either first or second
 * place, depending on highlighted. Each slot reads its state and its country from the same list
 * index, so rankings and countries must be ordered alike; a short or null list leaves a slot with
 * null data, not an error.
 */
@Composable
fun RankingList(
    highlighted: Boolean = false,
    rankings: List<RankUIState>? = null,
    countries: List<RankingCountry>? = null,
    rankType: RankType = RankType.DURATION,
    onAvatarClick: (UserObject) -> Unit,
    onScoreClick: (Int?) -> Unit
) {
    // When not highlighted, rank2Index is 0 and rank3Index is 1. The left slot then shows index 1
    // as rank 2 and the middle slot shows index 0 as rank 1, a podium with the winner centred.
    // When highlighted the indices swap, so the order reads 1, 2, 3 from left to right.
    val rank2Index = if (highlighted) 1 else 0
    val rank3Index = 1 - rank2Index
    Row(modifier = Modifier.padding(horizontal = scaledSize(16))) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .weight(1f)) {
            RankItem(
                state = rankings?.getOrNull(rank3Index),
                isSelected = highlighted,
                rank = rank3Index + 1,
                country = countries?.getOrNull(rank3Index),
                onAvatarClick = onAvatarClick,
                onScoreClick = onScoreClick,
                rankType = rankType
            )
        }
        // The padding goes on every side of an empty spacer, so the gap between slots is twice the
        // scaled 8 wide.
        Spacer(modifier = Modifier.padding(scaledSize(8)))
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .weight(1f)) {
            RankItem(
                state = rankings?.getOrNull(rank2Index),
                isSelected = highlighted,
                rank = rank2Index + 1,
                country = countries?.getOrNull(rank2Index),
                onAvatarClick = onAvatarClick,
                onScoreClick = onScoreClick,
                rankType = rankType
            )
        }
        Spacer(modifier = Modifier.padding(scaledSize(8)))
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .weight(1f)) {
            // The right slot does not depend on highlighted: it always takes index 2 and is
            // labelled rank 3.
            RankItem(
                state = rankings?.getOrNull(2),
                isSelected = highlighted,
                rank = 3,
                country = countries?.getOrNull(2),
                rankType = rankType,
                onAvatarClick = onAvatarClick,
                onScoreClick = onScoreClick
            )
        }
    }
}

/**
 * Loading skeleton for the podium, with a fixed scaled height of 150. The two rows split that
 * height equally after the spacer: the top row holds three animated boxes with avatar icons, and
 * the bottom row holds one full-width box without an icon.
 */
@Composable
fun RankingHeader() {
    Column(
        modifier = Modifier
            .padding(scaledSize(16))
            .height(scaledSize(150))
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(scaledSize(8))
        ) {
            (0..2).forEach { LoaderBox() }
        }
        Spacer(modifier = Modifier.padding(scaledSize(8)))
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) {
            LoaderBox(false)
        }
    }
}

/**
 * Placeholder for a ranking with no data, 92 scaled units tall and aligned to the bottom. By
 * weight, three icon placeholders get two thirds of the width and a single icon-less placeholder
 * gets the last third.
 */
@Composable
fun RankingEmptyState() {
    Row(
        modifier = Modifier
            .padding(scaledSize(16))
            .height(scaledSize(92)),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
    ) {
        Row(
            modifier = Modifier.weight(2f),
            horizontalArrangement = Arrangement.spacedBy(scaledSize(8))
        ) {
            (0..2).forEach { PlaceholderBox() }
        }
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth().height(scaledSize(92))
        ) {
            // Passing false draws a spacer of the icon's height instead of the icon, so this box's
            // bottom edge lines up with the three boxes beside it.
            PlaceholderBox(false)
        }
    }
}

/**
 * Shows the chosen country's flag, its position inside a medal and its formatted distance. When
 * country is null it shows a prompt string instead, inside a primaryContainer background.
 */
@Composable
fun countryCard(country: RankingCountry?, rank: Int?) {
    Card(
        modifier = Modifier
            .padding(horizontal = scaledSize(16))
            .fillMaxWidth()
            .height(scaledSize(80)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
        elevation = CardDefaults.cardElevation(defaultElevation = scaledSize(4))
    ) {
        val country = country
        if (country != null) {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The flag is looked up by the alpha3 code. A missing code becomes an empty
                    // string, so the painter is always called.
                    Image(
                        painter = CountryFlag.flagPainter(country.country?.alpha3.orEmpty()),
                        contentDescription = null,
                        modifier = Modifier
                            .size(scaledSize(32))
                    )
                    Box(
                        modifier = Modifier.width(scaledSize(80)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painterResource(id = R.drawable.ic_ranking_medal),
                            null,
                            modifier = Modifier.fillMaxWidth(),
                            tint = swatch31
                        )
                        // The rank is printed with a trailing " e"; rank 4 shows as "4 e".
                        Text(
                            "$rank e",
                            color = swatch8,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineSmall
                        )
                    }
                }
                // The name takes at most two lines and is cut with an ellipsis. The spacer after
                // it has weight and pushes the distance to the end of the row.
                Text(
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                    text = country.country?.name ?: "",
                    modifier = Modifier,
                    textAlign = TextAlign.Justify,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                // A null distance is formatted as 0, so a known country always shows some distance
                // text.
                Text(
                    text = UnitFormatter.formatDistance(country.distance ?: 0, false),
                    color = colorResource(id = R.color.ranking_distance),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(end = scaledSize(16))
                )
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.ranking_no_country_choice),
                    textAlign = TextAlign.Justify,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * One ranking entry; a non-null rankState decides the colours before highlighted does, and only a
 * known activity makes the row clickable.
 */
@Composable
fun RankingRow(
    highlighted: Boolean = false,
    rankState: RankUIState?,
    rankType: RankType? = RankType.DURATION,
    onScoreClick: (Int) -> Unit
) {
    // Highlighted rows centre the overlaid badge vertically; other rows pin it to the top-left
    // corner of the card.
    Box(
        Modifier
            .padding(horizontal = scaledSize(16)),
        contentAlignment = if (highlighted) {
            Alignment.CenterStart
        } else {
            Alignment.TopStart
        }
    ) {
        // A present state always wins. For example, highlighted with a state gives primary,
        // highlighted without a state gives black, and neither gives surface. The content colour
        // below follows the same order.
        val containerColor = if (rankState != null) {
            MaterialTheme.colorScheme.primary
        } else if (highlighted) {
            Color.Black
        } else {
            MaterialTheme.colorScheme.surface
        }
        // The card is clickable only when the state has an activity id, and the click then passes
        // that id to onScoreClick.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledSize(92))
                .clickable(enabled = rankState?.activityId != null) {
                    rankState?.activityId?.let { activityId ->
                        onScoreClick(activityId)
                    }
                },
            colors = CardDefaults.cardColors(containerColor = containerColor),
        ) {
            val contentColor = if (rankState != null) {
                MaterialTheme.colorScheme.onPrimary
            } else if (highlighted) {
                highlightContentColor
            } else {
                MaterialTheme.colorScheme.onSurface
            }
            // Inside the card the badge is drawn as the value content, with swatch59 used for its
            // number.
            RankItemContent(
                selectionEnabled = highlighted,
                item = rankState,
                color = contentColor,
                valueContent = {
                    RankBadge(
                        isTop = highlighted,
                        state = rankState,
                        backgroundColor = swatch59
                    )
                }
            )
        }
        // Box stacks its children, so this second badge is drawn over the card. It uses
        // RankBadge's default black colour, and it draws nothing when rankState is null.
        RankBadge(
            isTop = highlighted,
            state = rankState
        )
    }
}

@Composable
fun RankingSection(state: RankUIState, items: List<RankUIState>) {
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
    ) {
        // Contenu de la liste
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(vertical = 16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // RankListContent is given the current rank and the whole list. The value it returns
            // is invoked with this row scope and the content colour as the value slot.
            RankItemContent(
                item = state,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                valueContent = { RankListContent(currentRank = state, rankList = items)(this, it) }
            )
        }

        // Afficher le rank badge
        RankBadge(isTop = false, state = state, backgroundColor = MaterialTheme.colorScheme.onPrimaryContainer)
    }
}

@Composable
fun LoadingPlaceholder() {
    // Skeleton for a stack of three overlapping cards followed by a pill. The whole row is shifted
    // 24 dp to the right, which offsets the leftward shifts of its children.
    Row(
        modifier = Modifier
            .offset(x = 24.dp)
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Trois cartes superposées, chacune décalée de 8 dp vers la gauche
        var offset = 0f
        (1..3).forEach { i ->
            offset = i.toFloat() * -8
            // The offsets are -8, -16 and -24 dp for i from 1 to 3, and offset keeps -24 after the
            // loop.
            CardSurface(
                modifier = Modifier.offset(x = offset.dp)
            )
        }
        // The pill goes one more step left, to -32 dp, so it overlaps the last card just as the
        // cards overlap each other.
        Box(
            modifier = Modifier
                .height(32.dp)
                .width(60.dp)
                .offset(x = (offset + -8).dp)
                .background(placeholderColor(), CircleShape)
                .padding(8.dp)
        )
    }
}

/**
 * Places RankHeader in one of two layouts. Top badges sit in a row that wraps its width. Others
 * sit in a column 70 scaled units wide, so the logo and number stay in a fixed-size block.
 */
@Composable
fun RankBadge(
    isTop: Boolean = false,
    state: RankUIState? = null,
    backgroundColor: Color = Color.Black
) {
    // Rien à afficher sans état de classement
    if (state == null) return
    Row(
        modifier = Modifier
            .padding(horizontal = scaledSize(16))
            .offset(y = scaledSize(3))
    ) {
        // The outer row moves down by 3. For top badges the inner -3 cancels that, so the net
        // shift is 0. The other branch adds another 3, so the net shift is 6 scaled units.
        if (isTop) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .offset(y = scaledSize(-3)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RankHeader(state, backgroundColor, Modifier)
            }
        } else {
            Column(
                modifier = Modifier.width(scaledSize(70))
            ) {
                RankHeader(
                    state,
                    backgroundColor,
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .offset(y = scaledSize(3))
                )
            }
        }
    }
}

/**
 * Puts the ranking logo before the rank number. The colour passed in as backgroundColor becomes
 * the number's text colour in RankValueText.
 */
@Composable
fun RankHeader(state: RankUIState, backgroundColor: Color, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center
    ) {
        // Logo du classement
        LogoPainterImage(
            size = Dimensions.logoSize
        )

        // Valeur du ranking (toujours présente)
        RankValueText(
            rankUIState = state,
            textColor = backgroundColor
        )
    }
}

/**
 * List row for one position. A user avatar or a country flag sits inside a ring in the badge
 * colour, next to the name, the score and extra details. The rank number is overlaid at the left.
 * The click reports the activity id and is enabled only when one exists.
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
    // Ranks 1 to 3 get their own badge colours. Black text is used only on the first-place colour;
    // null and every rank above 3 fall to the default.
    when (rank) {
        1 -> {
            badgeColor = ColorPalette.rankFirst
            rankTextColor = Color.Black
        }
        2 -> {
            badgeColor = ColorPalette.rankSecond
            rankTextColor = Color.White
        }
        3 -> {
            badgeColor = ColorPalette.rankThird
            rankTextColor = Color.White
        }
        else -> {
            badgeColor = ColorPalette.rankDefault
            rankTextColor = Color.White
        }
    }
    // The gender code picks one of three drawable ids: "F", "M", or anything else, including a
    // missing user.
    val genderIcon = when (rankState?.user?.gender) {
        "F" -> 2131232079
        "M" -> 2131231742
        else -> 2131231915
    }
    Box(
        modifier = Modifier.clickable(enabled = rankState?.activityId != null) {
            rankState?.activityId?.let { onClick(it) }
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
                // The border is transparent only when the row's user differs from userId and the
                // rank differs from rankId. Either match outlines the row; for example rank 3 with
                // rankId 3 is outlined whoever the user is.
                Color.Transparent
            } else {
                MaterialTheme.colorScheme.primary
            }
            // Odd ranks get a shaded card and even ranks a clear one, so rows alternate: 1 and 3
            // shaded, 2 and 4 clear. A null rank is clear.
            val containerColor = if (rank != null && rank % 2 != 0) {
                MaterialTheme.colorScheme.secondaryContainer
            } else {
                Color.Transparent
            }
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .border(2.dp, borderColor, RoundedCornerShape(8.dp)),
                colors = CardDefaults.cardColors(containerColor = containerColor)
            ) {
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
                            // The medal icon shows for ranks below 4. A null rank counts as 0
                            // here, so it also gets the medal.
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
                                        // The draw lambda is remembered with rank and badgeColor
                                        // as keys, so it is rebuilt only when one of them changes.
                                        Canvas(
                                            modifier = Modifier.fillMaxSize(),
                                            onDraw = remember(rank, badgeColor) { CanvasArcDrawLambda(badgeColor, 2.dp) }
                                        )
                                        // Flags are looked up by the lowercased country code.
                                        // Locale.ROOT keeps the lowercasing the same whatever the
                                        // device language.
                                        Image(
                                            painter = CountryFlag.flagPainter(
                                                country?.country?.code?.lowercase(Locale.ROOT) ?: ""
                                            ),
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxSize()
                                        )
                                    }
                                } else {
                                    // The avatar click handler is built by RankUserCallback from
                                    // the row's state and onUserClick.
                                    UserAvatar(
                                        Modifier.clickable(onClick = RankUserCallback(rankState, onUserClick)),
                                        rankState?.user,
                                        badgeColor,
                                        32f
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
                                // Without a user's full name, a fixed string resource is shown in
                                // place of the name.
                                Text(
                                    text = rankState?.user?.fullname ?: stringResource(2132019323),
                                    modifier = Modifier.wrapContentWidth(),
                                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                                    textAlign = TextAlign.Justify,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                if (rankState != null) {
                                    // rankValue is a Double and toInt drops the fraction, so
                                    // 14231.9 formats as 14231.
                                    Text(
                                        text = formatRankValue(rankType, rankState.rankValue.toInt()),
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
                            // Ordinal 0 stacks the user info in a column that spreads its items
                            // over the full height. Ordinal 4 shows nothing here, and every other
                            // ordinal places the info straight in the row.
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
                    // The extra column shows the equipment name for ordinal 0 and the country
                    // distance with its unit for ordinal 4; it is empty for all others.
                    val extraText = when (rankType.ordinal) {
                        0 -> rankState?.equipment?.name ?: ""
                        4 -> UnitFormatter.getDistanceStringAndUnit(country?.distance ?: 0, true)
                        else -> ""
                    }
                    // With blank text the 0.9-weight row is left out, so the two rows before it
                    // share all the width.
                    if (extraText.isNotBlank()) {
                        Row(modifier = Modifier.weight(0.9f, fill = true)) {
                            Text(
                                text = extraText,
                                modifier = Modifier.wrapContentWidth(),
                                color = colorResource(id = R.color.ranking_distance),
                                textAlign = TextAlign.Justify,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }
        // Drawn after the card in the same Box, so the rank number sits on top of the card's left
        // edge. The card's 56 dp start padding leaves this space free.
        Row(modifier = Modifier.padding(horizontal = 8.dp)) {
            Column(
                modifier = Modifier
                    .width(60.dp)
                    .height(80.dp),
                verticalArrangement = Arrangement.Center
            ) {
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
                    // Ranks below 4 get a trailing dot and others do not; rank 2 shows "2." and
                    // rank 12 shows "12".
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

/**
 * 排行榜卡片骨架屏
 *
 * 功能特点：
 * - 使用动画颜色绘制占位背景
 * - 尺寸随屏幕动态缩放，适配不同屏幕尺寸
 */
@Composable
fun RankingCardPlaceholder() {
    // Sizes in sd units scale with the screen, and the fixed 100 dp height keeps the background
    // the same height as RankingSection's card.
    val outerPadding = 16.sd
    val cornerRadius = 8.sd
    // The Box draws the animated background first and the poster placeholder over it, shifted in
    // by 32 so it sits inside the background's 16 padding.
    Box {
        // 骨架背景
        Column(
            verticalArrangement = Arrangement.Bottom,
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = outerPadding, vertical = outerPadding)
                .background(color = ColorAnimations.infiniteColor(), shape = RoundedCornerShape(cornerRadius))
        ) {
        }
        Row(
            modifier = Modifier.padding(horizontal = 32.sd)
        ) {
            // 海报占位
            Column(
                modifier = Modifier
                    .width(70.sd)
                    .height(100.sd)
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 5.sd)
                ) {
                    CardSurface(status = 38f)
                }
            }
        }
    }
}

/**
 * 排名数值文本组件
 *
 * 在皇冠图标上居中显示排名数值；没有排名数据时显示 "--"。
 *
 * @param rankUIState 包含排名数据的状态对象
 * @param textColor 有排名数据时的文字颜色
 */
@Composable
fun RankValueText(
    rankUIState: RankUIState?,
    textColor: Color = Color.Black,
) {
    // The accent colour tints the crown. It is also the text colour when there is no state, so
    // "--" takes the crown's colour.
    val defColor = ColorPalette.Accent

    val rankText = rankUIState?.rank?.toString() ?: "--"

    Box(
        modifier = Modifier
            .width(64.sd)
            .height(24.sd),
        contentAlignment = Alignment.Center
    ) {
        // 背景图标 - 皇冠图标
        Icon(
            painter = painterResource(id = R.drawable.crown_fine),
            contentDescription = null,
            tint = defColor,
            modifier = Modifier.fillMaxWidth(1f),
        )
        // 前景排名数字
        Text(
            text = rankText,
            textAlign = TextAlign.Center,
            color = if (rankUIState != null) textColor else defColor,
            modifier = Modifier
                .fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

// This file shows part of the RankingComposablesKt file facade. This part builds a single
// ranking item: a colored card header followed by the rank details and the name and score.
// Used here, declared in other parts:
//   fun RankDetails(color: Long, rankType: RankType, state: RankUIState, country: RankingCountry?, onAvatarClick: (UserObject) -> Unit, iconRes: Ref.IntRef, rank: Int)
//   fun RankNameAndScore(size: Float, state: RankUIState, country: RankingCountry?, rankType: RankType, onScoreClick: (Int) -> Unit)
@Composable
fun RankItem(
    state: RankUIState?,
    isSelected: Boolean = false,
    rank: Int,
    country: RankingCountry? = null,
    rankType: RankType = RankType.DURATION,
    onAvatarClick: (UserObject) -> Unit,
    onScoreClick: (Int) -> Unit
) {
    // A mutable holder lets each branch of the when expression set the icon while the expression
    // itself yields the colour.
    val iconRes = Ref.IntRef()
    // Rank 1 pairs l_rank_1 with swatch18; ranks 2 and 3 use l_rank_3 and l_rank_4; every other
    // rank uses l_rank_2 with swatch6.
    val rankColor = when (rank) {
        1 -> {
            iconRes.element = R.drawable.l_rank_1
            ColorPalette.swatch18
        }

        2 -> {
            iconRes.element = R.drawable.l_rank_3
            ColorPalette.swatch45
        }

        3 -> {
            iconRes.element = R.drawable.l_rank_4
            ColorPalette.swatch46
        }

        else -> {
            iconRes.element = R.drawable.l_rank_2
            ColorPalette.swatch6
        }
    }

    // Selection overrides the icon chosen above with l_rank_3 for every rank, and it shrinks the
    // card from 120 to 92 scaled units.
    val rankImageSize = if (isSelected) {
        iconRes.element = R.drawable.l_rank_3
        92
    } else {
        120
    }

    // The outer box is 136 scaled units tall when selected and 216 when not.
    val boxSize = if (isSelected) {
        136
    } else {
        216
    }

    // The coloured strip along the card's top edge is the only part of the card that changes with
    // rank.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(scaledSize(boxSize))
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledSize(rankImageSize)),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(scaledSize(4))
                        .background(rankColor)
                )
            }
        }
    }
    val padding = scaledSize(8)
    // When selected, details and text sit side by side, and the text column gets twice the
    // details' weight. Otherwise they are stacked in a 216 dp column.
    if (isSelected) {
        Row(
            modifier = Modifier.padding(scaledSize(8)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(0.5f),
                verticalArrangement = Arrangement.Center
            ) {
                // The rank is passed both as the icon choice and as the number printed on it.
                RankDetails(
                    rankColor,
                    rankType,
                    state,
                    country,
                    onAvatarClick,
                    iconRes.element,
                    rank
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                RankNameAndScore(
                    padding,
                    state,
                    country,
                    rankType,
                    onScoreClick
                )
            }
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(216.dp)
                .padding(8.dp)
        ) {
            RankDetails(
                rankColor,
                rankType,
                state,
                country,
                onAvatarClick,
                iconRes.element,
                rank
            )
            RankNameAndScore(
                padding,
                state,
                country,
                rankType,
                onScoreClick
            )
        }
    }
}

@SuppressLint("DefaultLocale")
@Preview
@Composable
fun RankingListPreview(modifier: Modifier = Modifier) {

    // Four sample users and states for the preview. Ranks 2 and 3 share the value 12244.0, which
    // shows that equal values still get their own positions, because positions come from list
    // order.
    val userList = listOf<UserObject>(
        UserObject(fullname = "Alex Sample", avatarUrl = "https://images.example/avatars/1.jpg"),
        UserObject(fullname = "Sam Example", avatarUrl = "https://images.example/avatars/2.jpg"),
        UserObject(fullname = "Robin Placeholder Testname", avatarUrl = "https://images.example/avatars/3.jpg"),
        UserObject(fullname = "Casey Demo", avatarUrl = "https://images.example/avatars/4.png")
    )

    val data = listOf<RankUIState>(
        RankUIState(
            activityId = 1,
            rank = 1,
            rankValue = 14231.0,
            user = userList[0]
        ),
        RankUIState(
            activityId = 2,
            rank = 2,
            rankValue = 12244.0,
            user = userList[1]
        ),
        RankUIState(
            activityId = 3,
            rank = 3,
            rankValue = 12244.0,
            user = userList[2]
        ),
        RankUIState(
            activityId = 4,
            rank = 4,
            rankValue = 12034.0,
            user = userList[3]
        )
    )

    // Both values are remembered, so the buttons below switch the rank type and the selection
    // without resetting between recompositions.
    var rankType by remember {
        mutableStateOf(RankType.DURATION)
    }
    var selectedId: Int? by remember {
        mutableStateOf(null)
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row {
            Button(
                onClick = { rankType = RankType.DURATION }
            ) {
                Text("DURATION")
            }
            Button(
                onClick = { rankType = RankType.SPEED }
            ) {
                Text("SPEED")
            }
            Button(
                onClick = { rankType = RankType.WEIGHT }
            ) {
                Text("WEIGHT")
            }
        }
        Row {
            Button(
                onClick = { selectedId = 1 }
            ) {
                Text("id 1")
            }
            Button(
                onClick = { selectedId = 2 }
            ) {
                Text("id 2")
            }
            Button(
                onClick = { selectedId = 3 }
            ) {
                Text("id 3")
            }
        }

        // An item is selected when its activity id equals the chosen id, and its rank is its list
        // index plus one.
        data.forEachIndexed { index, value ->
            RankItem(
                value,
                selectedId == value.activityId,
                index + 1,
                rankType = rankType,
                onAvatarClick = { },
                onScoreClick = { }
            )
        }
    }
}

/**
 * Shows three stacked parts in the given colour. The first is an avatar icon. The second is either
 * a country flag inside a full circle or a clickable user avatar, depending on rankType. The third
 * is the rank icon with value printed over it as "value.".
 */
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
                    // The arc is inset by one stroke width on each side, so the stroke stays
                    // inside the canvas. For example, a 96 px canvas with a 4 px stroke gets an 88
                    // px circle drawn from (4, 4).
                    val arcWidth = size.width - (2 * strokeWidthPx)
                    val arcSize = Size(width = arcWidth, height = arcWidth)
                    val topLeft = Offset(x = strokeWidthPx, y = strokeWidthPx)
                    // A start of 270 degrees and a 360-degree sweep draw a closed circle starting
                    // from the top.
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
                // The flag is looked up by code2, lowercased, or by an empty string when the
                // country or code is missing.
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
                avatar = state?.user,
                ringColor = color,
                size = scaledSize(48).value
            )
        }
    }
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.BottomCenter) {
        Icon(
            painterResource(iconId),
            contentDescription = null,
            modifier = Modifier.wrapContentHeight().width(scaledSize(54)),
            tint = color
        )
        // The number colour follows state.rank rather than value: black only when the state's rank
        // is 1 and white otherwise, including when there is no state.
        Text(
            text = "$value.",
            modifier = Modifier,
            color = if (state?.rank == 1) Color.Black else Color.White,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.labelMedium
        )
    }
}

/**
 * Shows a name and, below it, either the country distance or the clickable formatted score. Both
 * use the given padding and alignment.
 */
@Composable
fun RankNameAndScore(
    padding: Dp,
    state: RankUIState?,
    country: RankingCountry?,
    rankType: RankType,
    onScore: (Int) -> Unit,
    value: TextAlign = TextAlign.Center
) {
    // A state decides the name even when a country is also given. A state without a username shows
    // a fixed string resource, and with no state the country name or an empty string is used.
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
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        textAlign = value,
        maxLines = 2,
        style = AppTheme.typography.bodyMedium
    )
    // With no state the value is null, and formatRankValue turns that into "--".
    val score = formatRankValue(rankType = rankType, intValue = state?.rankValue?.toInt())
    // Country rankings show distance, and the score above is not displayed for them.
    if (rankType == RankType.COUNTRY) {
        Text(
            text = UnitFormatter.formatDistance(country?.distance ?: 0, false),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = padding,
                    bottom = padding
                ),
            color = colorResource(id = R.color.ranking_distance),
            textAlign = value,
            maxLines = 1,
            style = AppTheme.typography.bodyMedium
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
                    // The click reports the ranked activity's id. Nothing is called when the state
                    // or its activity is null.
                    state?.activityId?.let { onScore(it) }
                },
            color = ColorPalette.scoreText,
            textAlign = value,
            maxLines = 1,
            style = AppTheme.typography.bodyMedium
        )
    }
}

/**
 * One animated skeleton column taking an equal share of the row. progress decides only whether the
 * avatar icon appears above the 120-tall block.
 */
@Composable
fun RowScope.LoaderBox(progress: Boolean = true) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The colour is read once so the icon and the block pulse together.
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

/**
 * Empty-state column holding a 92-tall block, with either an avatar icon or a spacer of the same
 * height above it.
 */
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
            // The spacer keeps the block at the same height as its neighbours when no icon is
            // drawn.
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

/**
 * Lays out a row as an indent, then the name, then the caller's value content. Both get the same
 * colour, and the value content runs in this row's scope.
 */
@Composable
fun RankItemContent(
    selectionEnabled: Boolean = false,
    item: RankUIState?,
    color: Color = Color.Black,
    valueContent: @Composable RowScope.(Color) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The indent leaves room for the overlaid badge. It is 106 dp when selection is on and
        // there is an item, 90 dp for an item otherwise, and 16 dp when there is no item.
        Spacer(
            modifier = Modifier.width(
                if (selectionEnabled && item != null) 106.dp else if (item == null) 16.dp else 90.dp
            )
        )
        RankNameText(item, color)
        valueContent(color)
    }
}

/**
 * Name cell that takes all the width left in the row, with end padding before the value content.
 */
@Composable
fun RowScope.RankNameText(item: RankUIState?, color: Color = Color.Black) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(start = scaledSize(0), end = scaledSize(16))
            .weight(1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an item, the full name is shown, or an empty string when it is missing. Without an
        // item, an empty-slot string resource is shown.
        if (item != null) {
            Text(
                text = item.user?.fullname ?: "",
                color = color,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Justify,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        } else {
            Text(
                text = stringResource(R.string.ranking_empty_slot),
                color = color,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Justify
            )
        }
    }
}

/**
 * Shows a rank badge for the position, then a bordered circle with the user's age group. The group
 * is "-" when there is no birthdate.
 */
@Composable
fun AgeGroupCell(item: RankUIState?, position: Int) {
    RankBadge(
        label = "",
        rank = position,
        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    )

    Box(
        modifier = Modifier
            .clip(CircleShape)
            .width(55.dp)
            .border(1.dp, MaterialTheme.colorScheme.primaryContainer, CircleShape)
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        // Compute age group using user birthdate
        val bdate = item?.user?.birthdate

        val ageGroup = if (bdate.isNullOrEmpty()) {
            "-"
        } else {
            // Age in whole years, estimated from the date part of the birthdate
            val approxYears = run {
                // Only the part before 'T' is parsed, so "1990-05-17T08:00:00" becomes
                // "1990-05-17". SimpleDateFormat.parse throws a ParseException on text that does
                // not match the pattern, and it uses the default time zone.
                val datePart = bdate.substringBefore('T')
                val df = SimpleDateFormat("yyyy-MM-dd")
                val d = df.parse(datePart)
                val birth = d?.time ?: 0L
                val now = Date().time
                // The milliseconds are divided into days and then into 365-day years, with leap
                // days ignored. A birthdate 11,140 days back gives 30, which falls in "25-34".
                val diff = now - birth
                (diff / (1000L * 60 * 60 * 24) / 365)
            }

            // Branches are tried in order, so an age of exactly 20 falls in "20-24" and the first
            // range covers 0 to 19.
            when (approxYears) {
                in 0L..19L -> "-20"
                in 20L..24L -> "20-24"
                in 25L..34L -> "25-34"
                in 35L..44L -> "35-44"
                in 45L..54L -> "45-54"
                in 55L..64L -> "55-64"
                else -> "65+"
            }
        }

        Text(
            text = ageGroup,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the formatted rank value right-aligned and, for duration rankings only, the activity date
 * under it. It draws nothing when item is null.
 */
@Composable
fun RowScope.RankValueRow(
    selectionEnabled: Boolean,
    rankType: RankType,
    item: RankUIState?
) {
    if (item == null) return
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(scaledSize(16)),
        horizontalAlignment = Alignment.End
    ) {
        // Render single stat according to rankType
        val valueText = formatRankValue(rankType, item.rankValue.toInt())

        Text(
            text = valueText,
            modifier = Modifier.wrapContentWidth(),
            color = swatch1,
            textAlign = TextAlign.Justify,
            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
        )

        if (rankType == RankType.DURATION) {
            // The date appears only when it is positive and selection is off. It is multiplied by
            // 1000 before formatting.
            if (item.activityDate > 0 && !selectionEnabled) {
                Text(
                    text = DateTimeFormatting.formatDateTime(
                        LocalContext.current as Context,
                        item.activityDate * 1000,
                        false
                    ),
                    modifier = Modifier.wrapContentWidth(),
                    color = Color.Black,
                    textAlign = TextAlign.Justify,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Turns a raw integer into the display text for a rank type, and returns "--" for null. It is
 * composable because the video case reads a plural string resource.
 */
@Composable
fun formatRankValue(rankType: RankType, intValue: Int?): String {
    if (intValue == null) return "--"
    return when (rankType) {
        RankType.DURATION -> UnitFormatter.formatDuration(intValue)
        // Distance is formatted with false as the second argument, the same call countryCard and
        // RankNameAndScore use.
        RankType.DISTANCE -> UnitFormatter.formatDistance(intValue, false)
        RankType.ELEVATION -> UnitFormatter.formatElevation(intValue)
        // The count serves as both the plural quantity and its format argument; for example 3
        // becomes "3 " followed by the plural text for 3.
        RankType.VIDEOS -> "$intValue ${pluralStringResource(R.plurals.feature_videos, intValue, intValue)}"
        // Country rankings are formatted as durations. Types without a branch print the plain
        // number.
        RankType.COUNTRY -> UnitFormatter.formatDuration(intValue)
        else -> intValue.toString()
    }
}
