package jalsatix

import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.workout.api.WorkoutApi
import com.jalrilia.content.VideoObject
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow

/**
 * The workout catalogue of the backend: each flow runs its fetch of this package on [api] when
 * collected.
 */
class WorkoutRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val api: WorkoutApi
) : RemoteRepository(
    monitoring = applicationMonitoring,
    jalriliaContext = jalriliaContext,
    tokenManager = tokenManager
) {
    override fun repositoryName(): String = "WorkoutRepository"

    fun fetchRecommendedPaginated(sport: JalriliaSport): Flow<List<Workout>?> =
        flow { fetchRecommended(this@WorkoutRepository, sport) }.map { workoutList(it) }

    fun fetchWeeklyContentPaginated(sport: JalriliaSport): Flow<List<Workout>?> =
        flow { fetchWeeklyContent(this@WorkoutRepository, sport) }.map { workoutList(it) }

    fun fetchRecentlyTrainedPaginated(sport: JalriliaSport): Flow<List<Workout>?> =
        flow { fetchRecentlyTrained(this@WorkoutRepository, sport) }.map { workoutList(it) }

    /** The followed users' workouts of the requested page. */
    fun fetchFollowingPaginated(sport: JalriliaSport, content: JalriliaContent, query: ResourcePaginated<Workout>): Flow<List<Workout>?> =
        flow { fetchFollowingContent(this@WorkoutRepository, sport, query) }.map { workoutList(it) }

    fun newestWorkoutsFlow(sport: JalriliaSport, pageRequest: ResourcePaginated<Workout>): Flow<Any?> =
        flow { fetchNewContent(this@WorkoutRepository, sport, pageRequest) }

    /** The catalogue search; no text searches the whole catalogue of the sport. */
    fun fetchWorkouts(sport: JalriliaSport, searchText: String?, query: ResourcePaginated<Workout>): Flow<Any?> =
        flow { searchWorkouts(this@WorkoutRepository, searchText.orEmpty(), sport, query) }

    /**
     * The selection row of the sport, which the browse opens as free to train (FreeWorkoutStatesFlow): its first
     * [maxTrainingCount] recommended workouts that are free.
     */
    fun selectionFlow(maxTrainingCount: Int, sport: JalriliaSport, content: JalriliaContent): Flow<List<Workout>> =
        fetchRecommendedPaginated(sport).map { list -> list.orEmpty().filter { it.accessType == VideoObject.AccessType.FREE }.take(maxTrainingCount) }

    /** The workouts of a category's theme for the sport (the browse theme rows). */
    fun themeWorkoutsFlow(theme: String?, sport: JalriliaSport): Flow<List<Workout>> = flow {
        emitAll(requestFlow<List<Workout>, Any>(response = api.getWorkoutsByThemes(theme, sport.value), function = "themeWorkouts"))
    }.map { workoutList(it).orEmpty() }

    /** The workouts a fetch emitted: its list, or the data of its page. */
    @Suppress("UNCHECKED_CAST")
    private fun workoutList(value: Any?): List<Workout>? =
        ((value as? ResourcePaginated<*>)?.data ?: value) as List<Workout>?
}
