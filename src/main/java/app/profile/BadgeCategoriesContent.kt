/*
 * Lays out badge categories as a three-column lazy grid that fills the width and takes the parent
 * column's remaining height, with 16 dp padding and 16 dp gaps. The items themselves come from
 * BadgeGridContent, which gets the same categories and navigator.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.api.helper.model.BadgesCategory
import navigation.NavigationController

/**
 * This is a ColumnScope extension because weight(1f) only exists inside a Column. With three fixed
 * columns, a category of five badges gets a header row, a row of three cells and a row of two.
 */
@Composable
fun ColumnScope.BadgeCategoriesContent(
    categories: List<BadgesCategory>,
    navigator: NavigationController,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = BadgeGridContent(
            categories = categories,
            navigator = navigator,
        ),
    )
}
