/*
 * Captures a navigation controller, category and content, then renders CategoryHeader with all
 * three when invoked in composition; it adds no state.
 */
package app.showall.filter

import androidx.compose.runtime.Composable
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class ContentItemContent(
    private val host: NavigationController,
    private val category: JalriliaContentCategory,
    private val content: JalriliaContent
) {

    @Composable
    operator fun invoke() {
        CategoryHeader(host, category, content)
    }
}
