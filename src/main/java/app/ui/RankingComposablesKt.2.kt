package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.ranking.RankUIState
import app.ui.theme.scaledSize
import app.ui.theme.highlightContentColor
import app.ui.theme.swatch31
import app.ui.theme.swatch8
import app.ui.theme.swatch59
import countryflag.CountryFlag
import checksum.FormatUtil
import app.ranking.ui.RankType

/**
 * Fixed-height country card showing flag, rank medal, name and distance; a null country shows a
 * prompt text instead.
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
                    Image(
                        painter = CountryFlag.flagPainter(country.country?.alpha3.orEmpty()),
                        contentDescription = null,
                        modifier = Modifier
                            .size(scaledSize(32))
                    )
                    // Box stacks its children in order, so the rank text is drawn over the medal
                    // icon and centred on it.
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
                        Text(
                            "$rank e",
                            color = swatch8,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineSmall
                        )
                    }
                }
                // Long names are capped at two lines and ellipsized so the 80-unit card height is
                // kept.
                Text(
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                    text = country.country?.name ?: "",
                    modifier = Modifier,
                    textAlign = TextAlign.Justify,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The weighted spacer takes the leftover width, pushing the distance to the end
                // edge whatever the name length.
                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                Text(
                    text = FormatUtil.format(country.distance ?: 0, false),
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
 * known rank makes the row clickable.
 */
@Composable
fun RankingRow(
    highlighted: Boolean = false,
    rankState: RankUIState?,
    rankType: RankType? = RankType.DURATION,
    onScoreClick: (Int) -> Unit
) {
    Box(
        Modifier
            .padding(horizontal = scaledSize(16)),
        contentAlignment = if (highlighted) {
            Alignment.CenterStart
        } else {
            Alignment.TopStart
        }
    ) {
        // Order matters: a present rankState wins over highlighted, so a highlighted row with data
        // still uses the primary colour.
        val containerColor = if (rankState != null) {
            MaterialTheme.colorScheme.primary
        } else if (highlighted) {
            Color.Black
        } else {
            MaterialTheme.colorScheme.surface
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(scaledSize(92))
                .clickable(enabled = rankState?.rank != null) {
                    rankState?.rank?.let { rank ->
                        onScoreClick(rank)
                    }
                },
            colors = CardDefaults.cardColors(containerColor = containerColor),
        ) {
            // Same precedence as containerColor, so the text colour always matches the background
            // chosen above.
            val contentColor = if (rankState != null) {
                MaterialTheme.colorScheme.onPrimary
            } else if (highlighted) {
                highlightContentColor
            } else {
                MaterialTheme.colorScheme.onSurface
            }
            RankItemContent(
                highlighted = highlighted,
                rankState = rankState,
                containerColor = contentColor,
                content = {
                    RankBadge(
                        highlighted = highlighted,
                        rankState = rankState,
                        color = swatch59
                    )
                }
            )
        }
        // Declared after the Card inside the Box, so this badge is drawn on top of the card rather
        // than inside it.
        RankBadge(
            highlighted = highlighted,
            rankState = rankState
        )
    }
}
