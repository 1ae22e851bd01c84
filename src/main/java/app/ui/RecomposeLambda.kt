package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restart lambda that calls RankEmptyState again with the flags it was created with.
 */
class RecomposeLambda(val changed: Int): Function2<Composer?, Int, Unit> {

            override fun invoke(p1: Composer?, p2: Int) {
                // The low bit is set on the stored flags so the restarted call is treated as
                // forced and not skipped.
                RankingEmptyState(updateChangedFlags(changed or 1), p1)
            }
        }
