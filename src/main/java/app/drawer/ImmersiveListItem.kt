/*
 * Draws one entry of an immersive list by looking up trainingStates at the given id and passing it
 * to VideoList, sized by the fixed cardHeight. Before drawing, it derives a dirty mask from
 * changed and composer.c(id). When that mask matches and composer.h() is true, it calls
 * composer.E() instead.
 */
package app.drawer

import Y.Composer
import Z3.ImmersiveListScope
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.Modifier
import com.jalrilia.common.ui.TrainingState

class ImmersiveListItem(
    private val cardHeight: Float,
    private val trainingStates: List<TrainingState>,
    private val highlighted: Boolean,
) : Function5<@JvmSuppressWildcards ImmersiveListScope, @JvmSuppressWildcards Int, @JvmSuppressWildcards Boolean, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int, @JvmSuppressWildcards Unit> {
    override fun invoke(immersiveList: ImmersiveListScope, id: Int, selected: Boolean, composer: Composer, changed: Int) {
        // When bits 4 to 6 of changed are zero, bit 5 is added if c(id) is true and bit 4 if it is
        // false. For example, changed = 0x400 with c false gives 0x410, which masked with 0x1451
        // stays 0x410 and matches. With c true, 0x420 masks to 0x400, so the item is drawn.
        if ((((if ((changed and 0x70) == 0) changed or (if (composer.c(id)) 32 else 16) else changed) and 0x1451) == 0x410) && composer.h()) {
            composer.E()
        } else {
            // An id outside trainingStates' range throws here. The height is cardHeight, followed
            // by g_2.f with 1.0f.
            VideoList(
                modifier = g_2.f(
                    g_2.g(Modifier, cardHeight),
                    1.0f,
                ),
                item = trainingStates[id],
                onItemClick = highlighted,
                composer = composer,
                changed = 70,
                mask0 = 0
            )
        }
    }
}
