package com.jalrilia.browse

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

// The Browse "For Equipment" category: content for the model of the
// current content settings, if any.
internal suspend fun BrowseViewModel.loadForEquipmentContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    // Null when there are no content settings or no model id; the null is passed to the repository
    // as is.
    val equipmentId: Int? = contentSettings?.modelId
    val equipment = videoRepository
        .fetchPopularEquipmentPaginated(sport, content, equipmentId)
        .map { it.orEmpty() }
        // Errors are swallowed so the rail simply stays empty.
        .catch { }
    // catch sits after map, so it covers fetch and mapping errors but not ones from
    // filterByContent or the collector.
    BrowseViewModel.filterByContent(JalriliaContentCategory.FOR_EQUIPMENT, content, equipment)
        .also { launchFlowInto(it, forEquipmentState) }
}
