/*
 * Composable row content that draws a RankValueRow for the held rank model inside the given
 * RowScope, passing the highlight flag and rank state, and draws nothing when the model is null.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jalrilia.ranking.RankUIState
import app.ranking.ui.RankType

class RankContentLambda(
                val rankModel: RankType?,
                val rankState: RankUIState,
                val highlighted: Boolean
            ): @Composable (RowScope, Color) -> Unit {

                @Composable
                override fun invoke(
                    p1: RowScope,
                    p2: Color
                ) {
                    rankModel?.let{
                        with(p1) { RankValueRow(highlighted, it, rankState) }
                    }
                }
            }
