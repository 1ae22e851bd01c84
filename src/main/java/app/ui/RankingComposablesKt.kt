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

@Composable
fun RankingList(
    highlighted: Boolean = false,
    rankings: List<RankUIState>? = null,
    countries: List<RankingCountry>? = null,
    rankType: RankType = RankType.DURATION,
    onAvatarClick: (UserObject) -> Unit,
    onScoreClick: (Int?) -> Unit
) {
    // Non-highlighted gives podium order 2-1-3 (indices 1, 0, 2); highlighted gives plain order
    // 1-2-3 (indices 0, 1, 2).
    val rank2Index = if (highlighted) 1 else 0
    val rank3Index = 1 - rank2Index
    Row(modifier = Modifier.padding(horizontal = scaledSize(16))) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .weight(1f)) {
            // The rank passed is index + 1, so the label always matches the entry shown in this
            // slot.
            RankItem(
                state = rankings?.getOrNull(rank3Index),
                highlighted = highlighted,
                rank = rank3Index + 1,
                country = countries?.getOrNull(rank3Index),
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
            RankItem(
                state = rankings?.getOrNull(rank2Index),
                highlighted = highlighted,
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
            RankItem(
                state = rankings?.getOrNull(2),
                highlighted = highlighted,
                rank = 3,
                country = countries?.getOrNull(2),
                rankType = rankType,
                onAvatarClick = onAvatarClick,
                onScoreClick = onScoreClick
            )
        }
    }
}

@Composable
fun RankingHeader() {
    // Both rows take weight 1f, so each gets an equal share of the 150 height left after padding
    // and spacer.
    Column(
        modifier = Modifier
            .padding(scaledSize(16))
            .height(scaledSize(150))
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(scaledSize(8))
        ) {
            (0..2).forEach { LoaderBox(scope = this) }
        }
        Spacer(modifier = Modifier.padding(scaledSize(8)))
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) {
            LoaderBox(scope = this, false)
        }
    }
}

@Composable
fun RankingEmptyState() {
    Row(
        modifier = Modifier
            .padding(scaledSize(16))
            .height(scaledSize(92)),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
    ) {
        // Weights 2f and 1f give the placeholder trio two thirds of the width and the single
        // placeholder one third.
        Row(
            modifier = Modifier.weight(2f),
            horizontalArrangement = Arrangement.spacedBy(scaledSize(8))
        ) {
            (0..2).forEach { PlaceholderBox(scope = this) }
        }
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth().height(scaledSize(92))
        ) {
            PlaceholderBox(scope = this, false)
        }
    }
}
