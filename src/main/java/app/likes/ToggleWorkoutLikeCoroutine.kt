package app.likes

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Coroutine body that adds or removes a video workout like and hands the request flow on to the collector.
 */
class ToggleWorkoutLikeCoroutine(
    private val adding: Boolean,
    private val repository: LikeRepository,
    private val workoutId: Int
) {
    suspend operator fun invoke(scope: FlowCollector<Any?>) {
        // adding selects the like or unlike call together with its matching tag and error handler;
        // both handlers rethrow.
        val flow = if (adding) {
            repository.requestUnit(
                repository.userService.likeWorkout(workoutId),
                "addVideoWorkoutToLike",
                AddWorkoutLikeErrorHandler
            )
        } else {
            repository.requestUnit(
                repository.userService.unlikeWorkout(workoutId),
                "removeVideoWorkoutFromLike",
                RemoveWorkoutLikeErrorHandler
            )
        }
        // Either branch's flow goes to the same collector with the caller's scope.
        scope.emitAll(flow)
    }

}
