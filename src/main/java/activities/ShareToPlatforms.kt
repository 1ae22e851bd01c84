/*
 * Shares a training to a set of platforms in the given mode, sending each Platform's platform
 * value as an array and relaying requestFlow's result when the flow is collected.
 */
package activities

import app.dto.Platform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ShareToPlatforms(
    private val repository: ActivitiesRepository2,
) {
    suspend operator fun invoke(
        trainingId: Int,
        mode: Int,
        platforms: List<Platform>
    ): Flow<Unit> {
        return flow {
            val response = repository.activitiesService.shareSession(
                trainingId,
                mode,
                platforms.map { it.platform }.toTypedArray()
            )
            emitAll(
                repository.requestFlow(
                    response,
                    function = "shareThisActivityTo${
                        platforms.joinToString("|")
                    }Platforms",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
