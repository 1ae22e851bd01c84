package com.jalrilia.trainingapps.helper.activity.play

import android.os.Build
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import app.ViewportSize
import app.legacy.LegacyHolder
import app.play.callbacks.CoachingLoader
import app.play.callbacks.SectionLoader
import app.play.listeners.Contributors
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.content.Workout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The training about to be played, shared by the screens that start it, the loading screen and the
 * player: the requested video and mode, the playlist queue, the data loaded for it (video, URLs,
 * coordinates, sections) and the loading progress reported to [playStateListener].
 */
object AgoraEngineWrapper {

    /** What is played. */
    enum class PlayEvent { DISCOVERY, CHALLENGE, COACHING, WORKOUT, FREE_RIDE, MAP }

    typealias PlayMode = PlayEvent
    typealias Mode = PlayEvent
    typealias ContentType = PlayEvent

    /** A kind of data loaded before a training; the loading screen maps the order to error codes. */
    enum class DataKind { VIDEO_DATA, VIDEO_URL, COORDINATE, MATE, VIDEO_SECTION, VIDEO_COACHING_INTERVALS }

    typealias DataType = DataKind

    /** Android 5.1 and older load through coroutines instead of the request tasks. */
    val isLegacyAndroid: Boolean get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
    val isAndroid51: Boolean get() = isLegacyAndroid

    var playMode: PlayEvent = PlayEvent.DISCOVERY

    /** The id asked for by [startVideo]; -1 when none. */
    var requestedVideoId: Int = -1
    val videoId: Int get() = requestedVideoId
    val coachingVideoId: Int get() = requestedVideoId

    /** Where the started video begins, or null for its start. */
    var startOffset: Int? = null

    /** The videos of the playlist being played, the next one first. */
    val videoQueue: MutableList<VideoObject> = ArrayList()
    var playbackPaused: Boolean = false

    var currentVideo: VideoObject = VideoSection()
    val video: VideoObject get() = currentVideo

    /** The video whose URLs the loaders fill. */
    val urlSource: VideoObject get() = currentVideo

    var workout: Workout? = null
    var mapObject: MapModeObject? = null
    var sections: List<Section> = emptyList()
    var coordinates: List<Coordinate> = emptyList()
    var coordinateMap: Map<Int, Coordinate> = emptyMap()
    var coachingIntervals: List<CoachingInterval> = emptyList()
    val distances: List<Float> get() = coordinates.map { it.distance }
    val timestamps: List<Float> get() = coordinates.map { it.position }

    /** The main screen's insets, which the loading screen keeps as its padding. */
    var viewportSize: ViewportSize = ViewportSize(0, 0)

    /** A multiplayer event is played: its riders are live players, not ghosts (set by the challenge launcher). */
    var ghostsDisabled: Boolean = false
    var isMultiplayer: Boolean by this::ghostsDisabled
    @set:JvmName("setMultiplayerFlag")
    var multiplayer: Boolean by this::isMultiplayer
    var areGhostsDisabled: Boolean by this::ghostsDisabled

    /**
     * The mates (best activities) of the current video as the mate details requests send them,
     * [{"id":…,"type":…}]; null until [fetchMates] has found them.
     */
    var mateName: String? = null

    /** The same mates, handed to the training screen as its "listMates" extra. */
    val songsList: String? get() = mateName

    /**
     * Asks the backend for the mates of the current video ridden on [equipment]: discovery asks
     * for the user's own best only, the other modes for four kinds of best.
     */
    suspend fun fetchMates(equipment: String) {
        val types = if (playMode == PlayEvent.DISCOVERY) "MY_BEST" else "TRAINING_BEST|MY_BEST|SIMILAR_BEST|FOLLOW_BEST"
        val format = when (currentVideo) {
            is MapModeObject -> "gpsOnly"
            is VideoSection -> "section"
            else -> "coaching"
        }
        val mates = LegacyHolder.apiV3Client.getVideoMates(videoId, 10, types, format, 100, equipment).data!!
        val array = JSONArray()
        for (mate in mates) {
            array.put(JSONObject().put("id", mate.activityId).put("type", mate.type))
        }
        mateName = array.toString()
    }

    /**
     * Loads the mates' first two minutes, the window the player's first ghost load leaves out
     * ("0|120" by its rule: next ghost time 121 less one 120 s step less 1, up to the 240 s limit
     * less one step), and hands them to the riders list.
     */
    suspend fun fetchMateDetails() {
        val mates = mateName ?: return
        val details = LegacyHolder.apiV3Client.getMateDetails(mates, "0|120").data!!
        Contributors.submitMates(details.map { it.toActivity() })
    }

    /** The suspended activity the training carries on (TrainingActivity sets it from its start extras), or none. */
    var resumedActivity: ResumedActivity? = null
    /** The same activity under the name the challenge launcher sets it by (from its event). */
    var resumableActivity: ResumedActivity? by this::resumedActivity

    /** A suspended activity: its id, elapsed seconds, distance, accumulated watts and video resume time (s). */
    @Parcelize
    data class ResumedActivity(
        @SerializedName("id") val id: Int,
        @SerializedName("elapsed_time") val elapsedTime: Int,
        @SerializedName("distance") val distance: Int,
        @SerializedName("accumulated_watts") val watts: Int,
        @SerializedName("video_resume_time") val resumeTime: Long
    ) : Parcelable

    var playStateListener: PlayStateListener? = null
    var playCallback: PlayStateListener? by this::playStateListener
    var dataListener: PlayStateListener? by this::playStateListener

    /** Loading steps of the current load, and how many have finished. */
    var loadingSteps: Int = 0
    var finishedSteps: Int = 0

    /**
     * Asks for [videoId] in [mode]: the video leaves the queue, so the queue's first video is the
     * next one to play. A new request is solo and resumes nothing: the challenge launcher marks it
     * multiplayer after, it or a suspended session's pick sets the activity it carries on.
     */
    fun startVideo(videoId: Int, mode: PlayEvent, offset: Int?, nextVideo: Boolean) {
        ghostsDisabled = false
        resumedActivity = null
        requestedVideoId = videoId
        playMode = mode
        startOffset = offset
        videoQueue.removeAll { it.id == videoId }
    }

    fun prepare(videoId: Int, mode: PlayEvent, offset: Int?, nextVideo: Boolean) =
        startVideo(videoId, mode, offset, nextVideo)

    fun setMode(mode: PlayEvent) {
        playMode = mode
    }

    fun hasMode(vararg modes: PlayEvent): Boolean = playMode in modes

    fun isModeAllowed(vararg modes: PlayEvent): Boolean = playMode in modes

    fun checkModes(modes: Array<PlayEvent>): Boolean = playMode in modes

    fun setVideo(video: VideoObject) {
        currentVideo = video
    }

    fun saveSection(video: VideoObject) = setVideo(video)

    fun saveCoaching(video: VideoObject) = setVideo(video)

    fun setMap(map: MapModeObject) {
        mapObject = map
    }

    /** One loading step is done: reports the progress, and asks to start once all are done. */
    fun finishLoading() {
        finishedSteps++
        val listener = playStateListener ?: return
        listener.onProgress(finishedSteps, loadingSteps)
        if (finishedSteps >= loadingSteps) {
            listener.onStartRequested()
        }
    }

    fun loadNext() = finishLoading()

    fun refreshState() = finishLoading()

    private val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Loads [kinds] of the requested video one after the other (the URLs go into the loaded
     * video), one loading step each and two for the mates (the mates and their details): a loaded
     * kind is reported and finishes its step, a failed one is reported as that kind's error.
     */
    fun fetchData(vararg kinds: DataKind) {
        loadingSteps = kinds.size + kinds.count { it == DataKind.MATE }
        finishedSteps = 0
        loadScope.launch {
            for (kind in kinds) {
                try {
                    when (kind) {
                        DataKind.VIDEO_DATA -> {
                            if (hasMode(PlayEvent.DISCOVERY, PlayEvent.CHALLENGE)) SectionLoader(this@AgoraEngineWrapper)()
                            else CoachingLoader(this@AgoraEngineWrapper)()
                            playStateListener?.onVideoLoaded(kind)
                        }
                        DataKind.VIDEO_URL -> {
                            val api = LegacyHolder.apiV3Client
                            val urls = if (playMode != PlayEvent.COACHING) api.getVideoUrls(videoId).data else api.getCoachingVideoUrls(videoId).data
                            urlSource.urls.putAll(checkNotNull(urls))
                            playStateListener?.onVideoLoaded(kind)
                        }
                        DataKind.COORDINATE -> FetchCoordinatesCoroutine().run()
                        // The mates' loader finishes its own steps when the mode has no mates.
                        DataKind.MATE -> {
                            FetchMatesCoroutine().run()
                            if (!isModeAllowed(PlayEvent.CHALLENGE, PlayEvent.COACHING)) continue
                        }
                        DataKind.VIDEO_SECTION -> FetchSectionsCoroutine().run()
                        DataKind.VIDEO_COACHING_INTERVALS -> FetchCoachingIntervalsCoroutine().run()
                    }
                    finishLoading()
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    playStateListener?.onVideoError(kind)
                    return@launch
                }
            }
        }
    }

    /** Everything a training of the mode needs: the video, its URLs, mates, and its route or intervals. */
    fun fetchAllData() = if (playMode == PlayEvent.COACHING) {
        fetchData(DataKind.VIDEO_DATA, DataKind.VIDEO_URL, DataKind.MATE, DataKind.VIDEO_COACHING_INTERVALS)
    } else {
        fetchData(DataKind.VIDEO_DATA, DataKind.VIDEO_URL, DataKind.COORDINATE, DataKind.MATE, DataKind.VIDEO_SECTION)
    }

    /** Back to no training: nothing requested, nothing loaded, no listener. */
    fun reset() {
        playMode = PlayEvent.DISCOVERY
        requestedVideoId = -1
        startOffset = null
        playbackPaused = false
        currentVideo = VideoSection()
        workout = null
        mapObject = null
        sections = emptyList()
        coordinates = emptyList()
        coordinateMap = emptyMap()
        coachingIntervals = emptyList()
        isMultiplayer = false
        ghostsDisabled = false
        resumedActivity = null
        playStateListener = null
        mateName = null
        loadingSteps = 0
        finishedSteps = 0
    }
}
