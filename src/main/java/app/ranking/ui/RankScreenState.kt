/*
 * Holds the rank screen state; defaults are zero items, a loading rank list, no filters and no
 * user.
 */
package app.ranking.ui

import app.ResourcePaginated
import app.data.db.FilterEntity
import com.jalrilia.UiState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject

data class RankScreenState(
    val totalItemsRank: Int = 0,
    val rankList: UiState<ResourcePaginated<RankUIState>> = UiState.Loading,
    val myFilters: List<FilterEntity> = emptyList(),
    val user: UserObject? = null
)
