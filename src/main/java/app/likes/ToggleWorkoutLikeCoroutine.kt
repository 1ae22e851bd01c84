package app.likes

import Xh.g_2
import Xh.h_2
import app.network.RemoteRepository

/**
 * Coroutine body that adds or removes a video workout like and hands the request flow on to the collector.
 */
class ToggleWorkoutLikeCoroutine(
    private val adding: Boolean,
    private val repository: LikeRepository,
    private val workoutId: Int
) {
    suspend operator fun invoke(scope: g_2<Any?>) {
        // adding selects the like or unlike call together with its matching tag and error handler;
        // both handlers rethrow.
        val flow = if (adding) {
            RemoteRepository.requestUnit(
                repository,
                repository.userService.likeWorkout(workoutId),
                tag = "addVideoWorkoutToLike",
                errorHandler = AddWorkoutLikeErrorHandler
            )
        } else {
            RemoteRepository.requestUnit(
                repository,
                repository.userService.unlikeWorkout(workoutId),
                tag = "removeVideoWorkoutFromLike",
                errorHandler = RemoveWorkoutLikeErrorHandler
            )
        }
        // Either branch's flow goes to the same collector with the caller's scope.
        h_2.g(flow, scope)
    }

}
