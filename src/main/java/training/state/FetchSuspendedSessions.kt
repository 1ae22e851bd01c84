package training.state

import app.ResourcePaginated
import app.core.FetchPaginatedSuspendedSessionsJob
import app.core.TrainingTab
import com.jalrilia.ContentType
import com.jalrilia.training.TrainingDetailsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The user's suspended trainings of [contentType], page [page] (as [pageRef] describes it), from the server. */
@Suppress("UNCHECKED_CAST")
internal fun TrainingTab.fetchSuspendedSessions(
    page: Int,
    contentType: ContentType,
    pageRef: ResourcePaginated<TrainingDetailsModel>,
): Flow<ResourcePaginated<TrainingDetailsModel>> =
    flow { FetchPaginatedSuspendedSessionsJob(this@fetchSuspendedSessions, page, contentType, pageRef)(this) }
        .map { it as ResourcePaginated<TrainingDetailsModel> }
