/*
 * Builds the animated body of a filter row as a callable object: a column with 8dp gaps holds a
 * leading spacer, a chip for the current filter and then one chip per preset. Each chip is enabled
 * only when its filter's id equals the selected filter's id. Taps and edits are passed back
 * through the two callbacks.
 */
package app.filter.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import app.data.db.FilterEntity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AnimatedFilterRowContent(
    private val filter: FilterEntity,
    private val selectedFilter: FilterEntity,
    private val filters: List<FilterEntity>,
    private val onFilterSelected: (FilterEntity) -> Unit,
    private val onFilterChanged: (FilterEntity) -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An empty spacer padded 8dp on every side takes up 16dp, and the column's 8dp
            // arrangement gap comes after it.
            Spacer(Modifier.padding(8.dp))
            FilterChip(
                enabled = filter.id == selectedFilter.id,
                content = @Composable {
                    MyFiltersRowContent(filter, selectedFilter, onFilterSelected)
                }
            )

            // This loop variable shadows the `filter` property, so inside the loop `filter` means
            // the preset. Each preset's chip is enabled by comparing its own id with the selected
            // one.
            for (filter in filters) {
                FilterChip(
                    enabled = filter.id == selectedFilter.id,
                    content = @Composable {
                        PresetItem(filter, selectedFilter, { onFilterSelected(it) }, { onFilterChanged(it) })
                    },
                )
            }

        }
    }
}
