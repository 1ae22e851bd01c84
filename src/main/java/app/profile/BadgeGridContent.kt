/*
 * Declares the grid's items. Each category, in list order, gets a header that spans the whole row,
 * followed by one cell per badge.
 */
package app.profile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.jalrilia.api.helper.model.BadgesCategory
import navigation.NavigationController

class BadgeGridContent(
    private val categories: List<BadgesCategory>,
    private val navigator: NavigationController,
) : (LazyGridScope) -> Unit {

    /**
     * LazyVerticalGrid calls this as its content lambda and passes the scope that item() registers
     * into.
     */
    override fun invoke(
        lazyGridScopedField: LazyGridScope,
    ) {

        categories.forEach { category ->

            // Category header spans the whole row
            lazyGridScopedField.item(
                span = {
                    GridItemSpan(maxLineSpan)
                },
                content = {
                    CategoryHeaderItem(category = category)
                },
            )

            // Each category's badges start on a new row, because the header before them takes the
            // full line. A category with no badges produces only its header.
            category
                .badges
                .forEach { badge ->

                    lazyGridScopedField.item(
                        content = {
                            BadgeItemContent(
                                badge = badge,
                                navigator = navigator,
                            )
                        },
                    )
                }
        }
    }
}
