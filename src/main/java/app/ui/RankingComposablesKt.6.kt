package app.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.R
import app.ranking.ui.RankType
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import kotlin.jvm.internal.Ref

// This file shows part of the RankingComposablesKt file facade. This part builds a single
// ranking item: a colored card header followed by the rank details and the name and score.
// Used here, declared in other parts:
//   fun RankDetails(color: Long, rankType: RankType, state: RankUIState, country: RankingCountry?, onAvatarClick: (UserObject) -> Unit, iconRes: Ref.IntRef, rank: Int)
//   fun RankNameAndScore(size: Float, state: RankUIState, country: RankingCountry?, rankType: RankType, onScoreClick: (Int) -> Unit)
@Composable
fun RankItem(
    state: RankUIState,
    isSelected: Boolean = false,
    rank: Int,
    country: RankingCountry? = null,
    rankType: RankType = RankType.DURATION,
    onAvatarClick: (UserObject) -> Unit,
    onScoreClick: (Int) -> Unit
) {
    // A mutable holder lets each `when` branch set the icon while the branch value stays the
    // color. RankDetails gets the holder itself and reads its current element.
    val iconRes = Ref.IntRef()
    // Ranks 1 to 3 get their own color and icon. Every other rank, including 0 and negative
    // values, shares the fallback.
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

    val rankImageSize = if (isSelected) {
        // When selected, the icon is replaced after the rank switch, so every selected item shows
        // this drawable whatever its rank. Keep this after the `when`, or the rank choice would
        // overwrite it.
        iconRes.element = R.drawable.l_rank_3
        92
    } else {
        120
    }

    val boxSize = if (isSelected) {
        136
    } else {
        216
    }

    // The card (rankImageSize) sits at the top of this boxSize column. The space left below it is
    // 216 - 120 = 96 units when unselected and 136 - 92 = 44 when selected.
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
                // A 4-unit strip in the rank color across the top of the card.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(scaledSize(4))
                        .background(rankColor)
                )
            }
        }
    }
    // This value goes to RankNameAndScore as its `size` argument.
    val padding = scaledSize(8)
    // The details and name/score are emitted after the card column, not inside the card. Where
    // they appear depends on the caller's layout.
    if (isSelected) {
        Row(
            modifier = Modifier.padding(scaledSize(8)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 0.5 and 1 give the details one third of the row width and the name and
            // score two thirds.
            Column(
                modifier = Modifier.weight(0.5f),
                verticalArrangement = Arrangement.Center
            ) {
                RankDetails(
                    rankColor,
                    rankType,
                    state,
                    country,
                    onAvatarClick,
                    iconRes,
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
                iconRes,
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

    val userList = listOf<UserObject>(
        UserObject().apply {
            fullName = "Alex Sample"
            profileImage = "https://images.example/avatars/1.jpg"
        },
        UserObject().apply {
            fullName = "Sam Example"
            profileImage = "https://images.example/avatars/2.jpg"
        },
        UserObject().apply {
            fullName = "Robin Placeholder Testname"
            profileImage = "https://images.example/avatars/3.jpg"
        },
        UserObject().apply {
            fullName = "Casey Demo"
            profileImage = "https://images.example/avatars/4.png"
        }
    )

    val data = listOf<RankUIState>(
        RankUIState(
            id = 1,
            rank = 1,
            points = 14231,
            active_trainings = 23,
            most_weight = 10,
            max_speed = 40.5f,
            max_duration = 34,
            users = userList[0]
        ),
        RankUIState(
            id = 2,
            rank = 2,
            points = 12244,
            active_trainings = 23,
            most_weight = 7,
            max_speed = 39.2f,
            max_duration = 29,
            users = userList[1]
        ),
        RankUIState(
            id = 3,
            rank = 3,
            points = 12244,
            active_trainings = 5,
            most_weight = 5,
            max_speed = 39.8f,
            max_duration = 27,
            users = userList[2]
        ),
        RankUIState(
            id = 4,
            rank = 4,
            points = 12034,
            active_trainings = 3,
            most_weight = 12,
            max_speed = 40.4f,
            max_duration = 11,
            users = userList[3]
        )
    )

    var rankType by remember {
        mutableStateOf(RankType.DURATION)
    }
    // Null means no item is selected, so every item starts in the unselected layout.
    var selectedId: Int? by remember {
        mutableStateOf(null)
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Switching rankType recomposes every item with the new type.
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
        // No button clears the selection or picks id 4, so once an item is selected, one of ids 1
        // to 3 always stays selected.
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

        // The shown rank comes from the list position (index + 1), not from value.rank. Selection
        // matches on id, so reordering the list changes ranks but not which item is selected.
        data.forEachIndexed { index, value ->
            RankItem(
                value,
                selectedId == value.id,
                index + 1,
                rankType = rankType,
                onAvatarClick = { },
                onScoreClick = { }
            )
        }
    }
}
