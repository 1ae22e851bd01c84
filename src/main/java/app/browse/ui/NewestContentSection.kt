package app.browse.ui

import androidx.compose.runtime.Composer
import app.ui.AuthorListItem
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * Header of the newest content section.
 */
internal class NewestContentSection(
    private val contentState: MutableState<JalriliaContent>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // On the skipping path the previous header stays in place and contentState.value is not
        // read.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val orNull = JalriliaContentCategory.categoryHeader(
                JalriliaContentCategory.NEWEST,
                contentState.value,
                composer,
            )
            // The header from categoryHeader may be null and is passed unchanged as the first
            // argument.
            AuthorListItem(orNull, null, null, 0L, null, null, null, false, composer, 0, 254)
        }
    }
}
