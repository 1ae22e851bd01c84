package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimensions
import app.ui.theme.placeholderColor
import app.ui.theme.scaledSize
import com.jalrilia.ranking.RankUIState

@Composable
fun RankingSection(state: RankUIState, items: List<RankUIState>) {
    // The badge is declared after the card, so Box draws it above the card where they overlap.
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
            RankItemContent(
                state = state,
                cardColor = MaterialTheme.colorScheme.onSecondaryContainer
            ) {
                RankListContent(items = items, state = state)
            }
        }

        // Afficher le rank badge
        RankBadge(isTop = false, state = state, backgroundColor = MaterialTheme.colorScheme.onPrimaryContainer)
    }
}

@Composable
fun LoadingPlaceholder() {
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
            CardSurface(
                modifier = Modifier.offset(x = offset.dp)
            )
        }
        // The pill goes one more step left than the last card: -24 + -8 = -32 dp. The row's +24 dp
        // shift brings the stack back toward its slot.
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
        if (isTop) {
            // The -3 here cancels the outer row's +3, so a top header sits at zero vertical shift.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .offset(y = scaledSize(-3)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RankHeader(state, backgroundColor, Modifier)
            }
        } else {
            // A fixed 70-unit column that the header fills; its own +3 adds to the outer +3 for a
            // 6-unit drop.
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

@Composable
fun RankHeader(state: RankUIState, backgroundColor: Color, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center
    ) {
        // Logo du classement
        LogoPainterImage(
            type = state.sortType,
            size = Dimensions.logoSize
        )

        // Valeur du ranking (toujours présente)
        drawRankValueText(
            state = state,
            backgroundColor = backgroundColor
        )
    }
}
