package app.showall.filter

import androidx.compose.runtime.Composer
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class ContentItemContent(
    private val host: NavigationController,
    private val category: JalriliaContentCategory,
    private val content: JalriliaContent
) : Function2<Composer, Int, Unit> {

    override fun invoke(c: Composer, changed: Int) {
        // Inverted form of the usual check: draws the header unless nothing changed and the
        // composer is skipping.
        if (changed and 0xB != 0x2 || !c.skipping) {
            categoryHeader(host, category, content, c, 0, 0)
        } else {
            c.skipToGroupEnd()
        }
    }
}
