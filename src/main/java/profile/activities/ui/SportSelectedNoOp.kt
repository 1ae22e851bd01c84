/*
 * Sport selection handler that ignores the chosen sport and does nothing.
 */
package profile.activities.ui

import com.jalrilia.training.JalriliaSport

internal object SportSelectedNoOp : (JalriliaSport) -> Unit {
    override fun invoke(selectedSport: JalriliaSport) {
        return Unit
    }
}
