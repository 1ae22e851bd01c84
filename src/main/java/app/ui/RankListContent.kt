/*
 * Draws a compact row of overlapping ranked-user avatars, followed by a circular badge with the
 * total count when there are three or more entries, and shows a loading placeholder while the list
 * is null. Only the first three entries are considered, and the entry whose user id matches the
 * current rank's user is skipped. Each avatar is pulled left by 8dp per slot so they overlap, and
 * the whole row is shifted right to compensate.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalThemeColors
import app.ui.theme.scaledSize
import com.jalrilia.ranking.RankUIState
import kotlin.math.min

class RankListContent(
            val currentRank: RankUIState?,
            val rankList: List<RankUIState>?,
    ): @Composable (RowScope, Color) -> Unit {
        @Composable
        override fun invoke(
            p1: RowScope,
            p2: Color
        ) {
            rankList?.let {
                // Caps the avatar slots at three: a list of 5 gives 3, a list of 2 gives 2, and an
                // empty list gives 0 with no avatars.
                val indexMax = remember(rankList) { mutableStateOf(min(rankList.size, 3)) }
                // With exactly three entries the badge still appears and shows 3.
                val extended = remember(rankList) { mutableStateOf(rankList.size >= 3) }
                // Shifts the row right by the total overlap of the avatars and the counter badge
                val xOffset = remember(rankList) { mutableStateOf(((indexMax.value + (if (extended.value) 1 else 0)) * 8 - 8).dp) }
                // These remembered values are keyed on rankList, so they are recomputed when it
                // changes. Example: three avatars plus badge give (3 + 1) * 8 - 8 = 24dp.
                Row(
                    modifier = Modifier.offset(x = xOffset.value),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Keeps the offset of the last avatar actually drawn so the badge sits 8dp
                    // further left of it; if an avatar is skipped, the previous value carries
                    // over.
                    var avatarOffset = 0.dp
                    it.subList(0, indexMax.value).forEachIndexed { index, it ->
                        if(it.user?.id != currentRank?.user?.id) {
                            // Uses the slot index, not the count of avatars drawn, so skipping the
                            // current user leaves a gap, and index 2 still gets -16dp.
                            avatarOffset = (-8 * index).dp
                            UserAvatar(
                                modifier = Modifier.offset(
                                    avatarOffset
                                ), avatar = it.user
                            )
                        }
                    }
                    if (extended.value) {
                        // The badge text is the full list size, not the number of avatars shown.
                        TextContent(
                            text = "${rankList.size}",
                            leadingIconResId = 2131231907,
                            textColor = LocalThemeColors.current.background,
                            iconColor = LocalThemeColors.current.background,
                            modifier = Modifier
                                .size(32.dp)
                                .offset(x = avatarOffset + (-8).dp)
                                .background(LocalThemeColors.current.textColor, CircleShape)
                                .padding(8.dp)
                        )
                    }
                    // A zero-width spacer of scaled 16 height keeps the row at least that tall
                    // even with no avatars.
                    Spacer(
                    modifier = Modifier
                        .height(scaledSize(16)))
                }
            } ?: LoadingPlaceholder()
        }
    }
