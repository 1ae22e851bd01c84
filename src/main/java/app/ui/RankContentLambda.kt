package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.jalrilia.ranking.RankUIState
import app.ranking.ui.RankType

/**
 * Row content for one ranking entry; highlighted is passed through to RankValueRow.
 */
class RankContentLambda(
                val rankModel: RankType?,
                val rankState: RankUIState,
                val highlighted: Boolean
            ): Function4<RowScope, Color, Composer?, Int, Unit> {

                override fun invoke(
                    p1: RowScope,
                    p2: Color,
                    p3: Composer?,
                    p4: Int
                ) {
                    // When rankModel is null the row is left empty.
                    rankModel?.let{
                        RankValueRow(p1, highlighted, it, rankState)
                    }
                }
            }
