/*
 * Runs one training session on the play screen. It wraps the route data passed in (coordinates,
 * sections, index positions, coaching intervals) in a PlayData object and tracks pause state,
 * elapsed time, work and climb. It drives the screen through the TrainingActivity, its controls
 * fragment and the PlayActivityHolder. The primary equipment's readings arrive through a callback
 * registered in init, and checkPauseState turns them into automatic pauses and resumes.
 * Multiplayer adds a lobby state, a socket manager that must be assigned before use, and an audio
 * channel joined and left here. finishTraining ends the session and stores or deletes its record,
 * and destroy must be called to drop the handler callbacks, the equipment listener and the audio
 * channel.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import analytics.AnalyticsEvent
import analyticsevents.EventProperty
import analyticsevents.TrainingEvents
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import remote.socket.RemoteSocketService
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2
import com.jalrilia.remotedisplay.model.json.VideoSpeed
import com.jalrilia.trainingapps.helper.workers.PostActivityWorker
import equipment.EquipmentManager
import equipment.ProfileStatistic
import ergometers.OffsetSlopeErgometer
import ergometers.PercentSlopeErgometer
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import app.discovery.MultiplayerState
import logging.AppLogger
import multiplayer.Leaderboard
import multiplayer.RacerComparator
import app.play.listeners.RtcState
import playscreen.AudioMutedRunnable
import app.play.callbacks.LobbyCountdownTask
import playscreen.OverlayHintRunnable
import app.play.callbacks.WorkoutCountdownTimer
import app.play.callbacks.PlayData
import app.play.callbacks.MainLoopTask
import app.play.callbacks.RtcEventHandler
import playscreen.StatsOverlay
import playscreen.TrainingSummaryFragment
import app.play.callbacks.BasePlayerFragment
import app.play.callbacks.StateVisibilityTask
import app.play.callbacks.ResistanceAnnouncer
import preferences.PreferencesHelper
import race.Racer
import race.RacerPoint
import app.data.db.ActivityRecord
import app.data.db.JalriliaSessionV3Dao
import app.data.db.ActivityMetrics
import app.data.db.LocationMetrics
import smarttrainers.PercentSlopeTrainer
import multiplayer.socket.MultiSocketManager
import app.remotedisplay.Analytics
import trainers.SlopeLimitedTrainer
import app.core.DeviceType2
import app.core2.Activity2
import training.PlaySource
import app.core.BaseApplication
import training.TrainingConfig
import app.core.TrainingMode
import app.core.TrainingState2
import app.ui.anim.ButtonStyler
import app.state.UserContext

/**
 * The route lists come in as mutable lists but are kept as read-only List properties, and the same
 * list objects also go into PlayData in init. The UI methods cast context to TrainingActivity
 * without a check, so a manager built on any other context fails when they run.
 */
class TrainingPlayManager(
    val context: Context,
    val playSource: PlaySource?,
    video: VideoObject?,
    multiplayerBadgeId: Int?,
    discoveryBadgeId: Int?,
    val trainingMode: TrainingMode,
    withSpeedPlayback: Boolean,
    sourceAny: Boolean,
    sections: ArrayList<Section>,
    coordinates: ArrayList<Coordinate>,
    indexPositions: HashMap<Int, Coordinate>,
    coachingIntervals: ArrayList<CoachingInterval>,
    userContext: UserContext,
    trainingConfig: TrainingConfig?

) {

    val video = video
    val multiplayerBadgeId = multiplayerBadgeId
    val discoveryBadgeId = discoveryBadgeId
    /**
     * When true, playback speed and position go through the remote display: updateChallengePower
     * sends speed intents and saveSession reads Analytics.positionMs. When false, the local player
     * view is seeked, sped up and asked for its position and media format.
     */
    var withSpeedPlayback = withSpeedPlayback
    val sourceAny: Boolean = sourceAny
    val sections: List<Section> = sections
    val coordinates: List<Coordinate> = coordinates
    val indexPositions: HashMap<Int, Coordinate> = indexPositions
    val coachingIntervals: List<CoachingInterval> = coachingIntervals
    val userContext: UserContext = userContext
    val trainingConfig = trainingConfig

    var videoReady = false
    var videoBuffering = false
    var countdownShown = false
    var trainingView: BasePlayerFragment? = null
    var playListener: PlayActivityListener? = null
    /** The video play fragment of the activity, which shows the resistance (PlayFragment). */
    val trainingListener: TrainingListener? get() = (context as? TrainingActivity)?.trainingFragment as? TrainingListener
    /**
     * Read by handleUiEvent, which forces the controls visible when this is false and the user did
     * not pause, and by resumeTraining, which passes it as the controls' visibility.
     */
    var connected = true
    /**
     * Counts consecutive failing checks for the equipment type with ordinal 4 in checkPauseState.
     * It is reset to 0 on each passing check for that type and is not touched by the other
     * branches.
     */
    var pauseTicks: Int = 0
    var statsOverlay: StatsOverlay? = null
    var statusText: String = ""
    /** The signage's resistance: the level of the training's slope. */
    val resistanceLevel: String get() = PlayHelper.computeResistanceLevel(trainingMode, video, requirePlayData()).toString()
    /** The live riders of the race show on the map unless ghosts are turned off. */
    val showGhostsOnMap: Boolean get() = PreferencesHelper.getPreferences(context).getBoolean("enableGhosts", true)
    /**
     * Read from the preferences once, when the manager is built, so later changes to the
     * preference do not reach a running session.
     */
    var signageEnabled: Boolean = PreferencesHelper.getPreferences(context).getBoolean("play_settings_signage", true)
    var agoraChannel: RtcState? = null
    val playUiController = PlayActivityHolder(context)
    var multiplayerActive = false
    var multiplayerEvent: MultiplayerEvent? = null
    var lobbyUsesElapsed = false
    /**
     * Must be assigned before requireServiceSocket reads it. That read happens in
     * toggleAudioForSession, in multiplayerSnapshot when multiplayer is active, and in
     * finishTraining for a multiplayer session. Reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceSocket: MultiSocketManager
    var speedRatio = 1.0f
    var finishRequested = false
    /** Set once the training started; the workout screen clears it (CyroRioFragment). */
    var stopRequested = false
    /** Speaks the resistance level; muted on rowing machines. */
    var chartRenderer: ResistanceAnnouncer? = null
    var resumeRequested = false
    /**
     * Assigned in init, so requirePlayData and every getter that uses it find it set once
     * construction is done.
     */
    lateinit var playData: PlayData
    /**
     * Captured once, when the manager is built. getCalories and getSlope's treadmill check test
     * this value even if the primary equipment is reloaded later.
     */
    val primaryEquipmentType: Equipment2.EquipmentType = EquipmentManager.getInstance().primaryEquipmentType
    val equipmentHub = EquipmentManager.getInstance()
    val equipmentManager = EquipmentManager.getInstance()
    /**
     * Also captured once. getSlope, checkPauseState and finishTraining's choice of reset slope
     * test this object, whereas destroy, finishTraining's setFeatureValue and updateState read
     * equipmentManager.equipment afresh each time.
     */
    val equipment = equipmentManager.equipment
    val database: JalriliaDatabase = JalriliaDatabase.getInstance(context)
    val mainHandler = Handler(Looper.getMainLooper())
    val stopRunnable = MainLoopTask(this)
    /**
     * Training time in milliseconds. Zero makes finishTraining return early, setResume restores
     * it, resetTimer zeroes it in the lobby, and the lobby countdown starts from it when
     * lobbyUsesElapsed is set.
     */
    var elapsedMillis: Int = 0
    /**
     * Set only by a user resume outside multiplayer, to the wall clock minus the elapsed time. For
     * example, 90000 ms elapsed at clock T gives T − 90000, so the clock minus this value
     * continues from 90 s.
     */
    var resumeStartTime: Long = 0
    var lastTickSecond: Int = -1
    var previousElapsed: Int = -1
    /**
     * Accumulated work in joules. saveSnapshot stores it as accumulatedJoules and, divided by
     * 1000, as workKj. While it is 0, getCalories estimates from distance instead.
     */
    var workDone: Int = 0
    /**
     * Metres climbed, summed by accumulateAscent from positive gains only, and saved as the free
     * ride location row's altitude.
     */
    var totalClimb: Float = 0f
    /**
     * Grade in percent used by accumulateAscent for the climb per call, and saved as the location
     * row's slope.
     */
    var currentGrade: Float = 0f
    var lastSectionIndex: Int = 0
    /**
     * Changed only through updateState. finishTraining tests it for FINISH, and isInLobby tests it
     * for IN_LOBBY.
     */
    var state: TrainingState2 = TrainingState2.PREPARING
    var paused = false
    /** Playing: the training runs unpaused (immersion shows the play button only while paused). */
    val isPlaying: Boolean get() = !paused
    /**
     * Set by pauseTraining from its fromUser flag and cleared by every resume that gets past
     * resumeTraining's lobby guard.
     */
    var pausedByUser: Boolean = false
    var dataReceived = false
    var lastDataTime = 0L
    var sessionDao: JalriliaSessionV3Dao? = null
    /**
     * Every method that touches it first checks isInitialized, so a session with no record skips
     * saving, deleting and snapshots.
     */
    lateinit var jalriliaSessionV3: ActivityRecord
    /** Whether the session's record exists (created at the start, EquipmentStateCallback). */
    val hasSessionRecord: Boolean get() = this::jalriliaSessionV3.isInitialized
    /**
     * The previous snapshot built by saveSnapshot, stored or not, used for its 60-second rule.
     */
    var lastSnapshot: ActivityMetrics? = null
    /** Whether the last multiplayer broadcast puts the user in another rider's slipstream. */
    val multiplayerSnapshot: Boolean
        get() = multiplayerActive && requireServiceSocket().status.players?.firstOrNull { it.isMe == true }?.data?.slipstream == true
    var trainingId: Long = 0
    var lastCoordinateIndex: Int = -1
    var lastUpdateTime = 0L
    var tickCount = 0
    /**
     * The same object as stopRunnable, so removing either one from mainHandler removes the main
     * loop.
     */
    val tickRunnable = stopRunnable
    /**
     * Removed from mainHandler in destroy. Nothing in this class posts it.
     */
    val watchdogRunnable = PlayWatchdogTask(this)
    /**
     * Started by an automatic pause and cancelled by resumeTraining, by a later pause while it
     * runs, and by destroy. pauseTimerActive tracks whether it was started.
     */
    val pauseCountdown = WorkoutCountdownTimer(this)
    var pauseTimerActive = false
    /**
     * Put on the RTC engine by joinAudioChannel when the context is a TrainingActivity, replacing
     * the channel's previous handler.
     */
    val rtcEventHandler = RtcEventHandler(this)
    /** Hears the primary equipment's readings and connection (registered here, and after each reload where absent). */
    val equipmentStateCallback = EquipmentStateCallback(this)
    init {
        // The training's data: the route, its sections and coaching intervals handed in.
        playData = PlayData(trainingMode, video, primaryEquipmentType).also {
            it.coordinates = coordinates
            it.indexPositions = indexPositions
            it.sections = sections
            it.coachingIntervals = coachingIntervals
        }
        // Registers on the equipment captured at construction. destroy removes the callback from
        // equipmentManager.equipment as it is at that moment.
        equipment?.listeners?.add(equipmentStateCallback)
    }
    /** Set while another rider is close ahead (RankFragment.submitList). */
    var isRunning = false
    var isPortrait = false
    /** Hides the charts panel's extend button. */
    var hideExtend = false

    // The names the play fragment (PlayFragment) reads the session by.
    var isStarted = false
    var isCompleted = false
    var isResumed = false
    val multiplayerState: TrainingState2 get() = state
    val isMultiplayer: Boolean get() = multiplayerActive
    /**
     * Milliseconds, unlike the summary fragment's elapsedTime, which showSummaryFragment fills in
     * seconds.
     */
    val elapsedTime: Int get() = elapsedMillis
    fun currentData(): PlayData = requirePlayData()
    /** The map-mode screen's current speed: the play data's. */
    fun currentSpeed(): Float = requirePlayData().speedValue
    /** The ride as the map-mode screen reads it and sets its grade: the play data. */
    val snapshot: PlayData get() = requirePlayData()
    fun showPlayMessage(message: PlayActivityHolder.PlayMessageType) = handleUiEvent(message)
    val playMessage: PlayActivityHolder get() = playUiController
    /** Where the video starts (the wrapper's start offset), 0 for its beginning. */
    val startPosition: Int get() = AgoraEngineWrapper.startOffset ?: 0

    // The names the main loop (MainLoopTask) keeps its state under.
    /** Signage mode: the position comes from the remote display and the loop reports no finish. */
    var signageMode = false
    /** The playback position at the last tick, for the loop's stall check. */
    var sessionStartTime = 0L
    /** Rowing speed by strokes (preference "rowing_speed_by_strokes"), set at the start. */
    var tvMode = false
    /** Set once the signage session is saved. */
    var saved = false
    var counter = 0
    /**
     * Restored from the watts passed to setResume when a suspended activity is carried on.
     */
    var accumulatedPower = 0
    val profileStatistic: ProfileStatistic get() = ProfileStatistic.getInstance()
    /**
     * Tells both the activity listener and the play fragment to redraw. Either may be absent, and
     * an absent one is skipped.
     */
    fun refreshDisplay() {
        playListener?.refreshUi()
        trainingListener?.onDataUpdate()
    }
    fun updateMultiplayerState(newState: TrainingState2) = updateState(newState)
    /** The target the loop pushes to the equipment each tick: the slope of the training. */
    fun currentTargetValue(): Float = getSlope()
    /**
     * Alias of finishTraining with the same guards: it does nothing once finished, with no elapsed
     * time, or in the lobby.
     */
    fun stopTraining(equipmentDisconnected: Boolean?, isUserStopped: Boolean) =
        finishTraining(equipmentDisconnected, isUserStopped)

    /** Stops the main loop, the watchdog and the pause countdown, and leaves the audio channel. */
    fun destroy() {
        mainHandler.removeCallbacks(stopRunnable)
        mainHandler.removeCallbacks(watchdogRunnable)
        equipmentManager.equipment?.listeners?.remove(equipmentStateCallback)
        pauseCountdown.cancel()
        leaveAudioChannel()
    }

    /**
     * Shows the screen's message for a play event and does nothing until the activity reports
     * ready. EFFORT_TO_START outside free ride and workout shows the buffering screen instead of
     * the effort message. IN_LOBBY starts a lobby countdown only when a multiplayer event is set.
     * Every other event goes to the holder's showMessage. Afterwards the overlay hint is posted
     * unless the controls show a dialog.
     */
    fun handleUiEvent(event: PlayActivityHolder.PlayMessageType) {
        val ta = context as TrainingActivity
        if (!ta.isReady()) {
            return
        }
        val ec = ta.getControlsFragment()
        val application = ec.getContext()?.applicationContext as? BaseApplication
        // True only on the TV build flavour. A missing application yields null, which never equals
        // the TV type, so the result is false.
        val hasTv = (if (application != null) application.getBuildConfig().flavorType else null) == DeviceType2.JALRILIA_TV
        if (!pausedByUser && !connected) {
            ec.setControlsVisible(true, false)
        }

        when (event) {
            PlayActivityHolder.PlayMessageType.EFFORT_TO_START -> {
                if (!(trainingMode == TrainingMode.FREE_RIDE || trainingMode == TrainingMode.WORKOUT)) {
                    // — Buffering screen —
                    val activity = playUiController.trainingActivity()
                    val bufferingEvent = PlayActivityHolder.PlayMessageType.BUFFERING
                    // Only the first resource id of the buffering message's list is used. An empty
                    // or missing list leaves the effort text as it was.
                    val reasonText = playUiController.messageResIds(bufferingEvent)
                    if (reasonText != null) {
                        val resId = reasonText.getOrNull(0)
                        if (resId != null) {
                            val effortText = activity.findViewById<TextView>(R.id.effortText)
                            effortText?.setText(activity.getString(resId))
                        }
                    }

                    val effortTitle = activity.findViewById<TextView>(R.id.effortTitle)
                    effortTitle?.setText(activity.getString(R.string.gallery_buffering_text))
                    val bt = activity.findViewById<Button>(R.id.button);
                    if (bt != null) {
                        // The button closes the activity, which ends the screen without going
                        // through finishTraining.
                        bt.setOnClickListener {
                            activity.finish()
                        }
                        if (hasTv) {
                            ButtonStyler.style(bt)
                        }
                        val bt2 = activity.findViewById<Button>(R.id.button2)
                        // Moving focus up from the second button lands on the first, for D-pad
                        // focus navigation.
                        bt2?.setNextFocusUpId(bt.getId())

                        bt.visibility = View.VISIBLE
                    }
                    val messageActivity = playUiController.trainingActivity()
                    // Posted to the UI thread, because this method may be reached off it.
                    messageActivity.runOnUiThread(
                        StateVisibilityTask(
                            messageActivity,
                            bufferingEvent,
                            playUiController
                        )
                    )

                } else {
                    playUiController.showMessage(PlayActivityHolder.PlayMessageType.EFFORT_TO_START, hasTv)
                }
            }

            PlayActivityHolder.PlayMessageType.IN_LOBBY -> {
                val me = multiplayerEvent
                if (me != null) {
                    // With lobbyUsesElapsed, the countdown starts from the elapsed training time
                    // instead of the event's remaining lobby time.
                    val lobbyMillis = if (lobbyUsesElapsed) {
                        elapsedMillis.toLong()
                    } else {
                        me.getTimeLeftInLobbyInMillisecond()
                    }
                    // Show lobby timer + auto-advance on timeout
                    val activity = playUiController.trainingActivity()
                    activity.runOnUiThread(LobbyCountdownTask(activity, playUiController, lobbyMillis))
                }
            }

            else -> playUiController.showMessage(event, hasTv)
        }

        // The hint is skipped while the controls fragment shows a dialog, so it does not cover the
        // dialog.
        if (!ec.dialogShown) {
            val activity = playUiController.trainingActivity()
            activity.runOnUiThread(
                OverlayHintRunnable(
                    playUiController,
                    activity,
                    hasTv
                )
            )
        }
    }
    /**
     * The flag is read as muted. True leaves the audio channel and marks every listed player muted
     * and not speaking. False joins with forceJoin, which bypasses the mute_all preference, and
     * clears each player's mute. Players change only when the socket status has a player list.
     */
    fun toggleAudioForSession(enabled: Boolean) {
        if (enabled) {
            leaveAudioChannel()
        } else {
            joinAudioChannel(true)
        }
        val listeners = requireServiceSocket().status.players ?: return
        for (listener in listeners) {
            listener.isSpeak = false
            listener.isMute = enabled
        }
    }


    /**
     * Runs only in challenge mode while the played distance is below the video's distance. It
     * first snaps a lagging rider back to the last coordinate, then sets the playback speed from
     * coachingIndex. The snap and seek happen even while paused or in the lobby, but the speed
     * change is skipped in those states.
     */
    @SuppressLint("NewApi")
    fun updateChallengePower() {
        if (trainingMode != TrainingMode.CHALLENGE) return
        val playedDistance = requirePlayData().userDistance
        // Challenge mode needs a video here. With a null video the !! throws.
        val videoDist = video!!.distance
        if (!(playedDistance < videoDist)) return
        // The threshold is the smaller of 5% of the video distance, rounded, and 150. A 2000 m
        // video gives 100, and a 5000 m video gives 150. The local player seeks to the
        // coordinate's position seconds × 1000 only without speed playback.
        if (requirePlayData().coachingIndex >= minOf((videoDist * 0.05f).roundToInt(), 150) && requirePlayData().lastCoordinate != null) {
            requirePlayData().currentCoordinate = requirePlayData().lastCoordinate!!
            val destTime = requirePlayData().lastCoordinate!!.position.toInt()
            val destMs = destTime * 1000
            if (!withSpeedPlayback) {
                trainingView?.player?.seekTo(destMs.toLong())
            }
        }
        val targetKcalX = (requirePlayData().coachingIndex).coerceAtLeast(-50).toDouble()
        // A quadratic in coachingIndex, floored at −50, then clamped to 0.01..16. Index 0 gives
        // 1.0, index 10 gives 1.235, and index −50 gives 0.005, which the clamp raises to 0.01.
        var speed: Float = (targetKcalX * 0.0229 + 6e-05 * targetKcalX * targetKcalX + 1.0).toFloat()
        speed = if (speed >= 16.0f) 16.0f else if (speed <= 0.01f) 0.01f else speed
        if (paused || isInLobby()) {
            return
        }
        if (withSpeedPlayback) {
            val videoId = video.id.toString()
            // Sent only while the remote display is connected; otherwise the speed is not changed
            // on either side.
            if (Analytics.isConnected) {
                val intent = Intent(context, RemoteSocketService::class.java)
                intent.action = "video_speed"
                intent.putExtra("json_data", VideoSpeed(videoId, speed.toDouble()))
                Analytics.sendIntent(context, intent)
            }
        } else {
            trainingView?.setPlaybackSpeed(speed)
        }
    }

    /**
     * Coaching mode maps the current interval's percent to a slope. The three listed trainer kinds
     * return percent/100 × 15 at once (50% → 7.5). Treadmills use the percent as it is. Other
     * equipment maps 0..100 onto −8..15 (50% → 3.5). Other modes use the route grade, capped from
     * above by the max-slope preference (default 15). Grade 18 with cap 15 gives 15, a cap of 0
     * disables the cap, and negative grades always pass through.
     */
    fun getSlope(): Float {
        val maxSlope: Float = if (trainingMode == TrainingMode.COACHING) {
            if (equipment is SlopeLimitedTrainer || equipment is PercentSlopeTrainer || equipment is PercentSlopeErgometer) {
                return requirePlayData().currentInterval().percent / 100f * 15f
            }
            val equipType = primaryEquipmentType
            if (equipType == Equipment2.EquipmentType.TYPE_TREADMILL) {
                requirePlayData().currentInterval().percent.toFloat()
            } else {
                (requirePlayData().currentInterval().percent / 100f) * 23f - 8f
            }
        } else {
            val slopeCap = PreferencesHelper
                .getPreferences(context)
                .getInt("play_settings_max_slope_int", 15)
            if (slopeCap == 0 || requirePlayData().gradePercent <= slopeCap.toFloat()) {
                requirePlayData().gradePercent
            } else {
                slopeCap.toFloat()
            }
        }
        return maxSlope
    }

    /**
     * Tests the shared MultiplayerState's current event, not this manager's multiplayerEvent
     * field.
     */
    fun isAudioConnected(): Boolean {
        return multiplayerActive && MultiplayerState.currentEvent?.isAudioAvailable() == true
    }

    /**
     * Pauses or resumes from the latest readings, and does nothing in coaching mode. The branch is
     * picked by the ordinal of the captured equipment's type. Ordinal 1 passes with no wrong power
     * or speed, a speed of at least 3 or any power, and a connection. Ordinal 4 and all other
     * types need fresh data, a speed above 0 and a connection, and accept a wrong power or speed
     * only while that reading is nonzero. Any failure pauses as not from the user.
     */
    fun checkPauseState() {
        if (trainingMode == TrainingMode.COACHING) return
        AppLogger.debug("CHECK PAUSE")
        val em = equipmentManager
        // Missing equipment counts as disconnected, so the check fails and the session pauses.
        val isConnected = em?.equipment?.isConnected ?: false
        when (equipment.type?.ordinal) {
            1 -> {
                if (!requirePlayData().wrongPower && !requirePlayData().wrongSpeed
                    && (!(requirePlayData().settings.speed < 3.0f) || requirePlayData().settings.power > 0)
                    && isConnected
                ) {
                    // An automatic resume is held back while a multiplayer session waits in the
                    // lobby.
                    if (paused && !(multiplayerActive && multiplayerActive && (state == TrainingState2.IN_LOBBY))) {
                        resumeTraining(false)
                    }
                } else {
                    if (!paused) {
                        AppLogger.debug("pause training play manager")
                        pauseTraining(false, false)
                    }
                }
            }

            4 -> {
                // The same test as the default branch. Only the failing side differs, since it
                // counts ticks before pausing.
                if (!em.isDataStale()
                    && (!requirePlayData().wrongPower || requirePlayData().settings.power != 0f)
                    && (!requirePlayData().wrongSpeed || requirePlayData().settings.speed != 0.0f)
                    && !(requirePlayData().settings.speed <= 0.0f)
                    && isConnected) {
                    pauseTicks = 0
                    if (paused && !(multiplayerActive && multiplayerActive && (state == TrainingState2.IN_LOBBY))) {
                        resumeTraining(false)
                    }
                } else {
                    // This type pauses only after more than 15 failing checks in a row: the
                    // counter climbs to 16 and the next failure pauses. It resets on every
                    // passing check here.
                    if (!paused && pauseTicks > 15) {
                        pauseTraining(false, false)
                    } else {
                        pauseTicks++
                    }
                }
            }

            else -> {
                AppLogger.info(
                    "Speed = " + requirePlayData().settings.speed + " | IsConnected = " + isConnected +
                            " | IisDataStale = " + em.isDataStale() + " | wrong power = " + requirePlayData().wrongPower
                )
                if (!em.isDataStale()
                    && (!requirePlayData().wrongPower || requirePlayData().settings.power != 0f)
                    && (!requirePlayData().wrongSpeed || requirePlayData().settings.speed != 0.0f)
                    && !(requirePlayData().settings.speed <= 0.0f)
                    && isConnected) {
                    if (paused && !(multiplayerActive && multiplayerActive && (state == TrainingState2.IN_LOBBY))) {
                        resumeTraining(false)
                    }
                } else {
                    if (!paused) {
                        pauseTraining(false, false)
                    }
                }
            }
        }
    }

    /**
     * With mute_all set and no forceJoin, only the muted notice is shown. Otherwise it joins only
     * when a multiplayer event with audio is active and an RTC state exists. A null room id joins
     * nothing, though the handler swap has already happened.
     */
    fun joinAudioChannel(forceJoin: Boolean) {
        val ctx = context
        // Bypass si Audio est Mute
        val prefs = PreferencesHelper.getPreferences(ctx)
        val isMuted = prefs.getBoolean("mute_all", false)
        if (isMuted && !forceJoin) {
            val holder = playUiController
            val activity = holder.trainingActivity()
            activity.runOnUiThread(AudioMutedRunnable(holder, activity))
            return
        }

        val me = multiplayerEvent
        // Must match leaveAudioChannel's guards, so that every join made here can later be left
        // there.
        if (me != null && multiplayerActive && me.isAudioAvailable()) {
            val channel = agoraChannel
            if (channel != null) {
                val isActivity = ctx is TrainingActivity
                val rtcEngine = channel.engine

                if (isActivity) {
                    // The channel's previous handler is removed before this manager's is added, so
                    // the engine does not report to both.
                    rtcEngine.removeHandler(channel.eventHandler)
                    channel.eventHandler = rtcEventHandler
                    rtcEngine.addHandler(rtcEventHandler)
                }

                val channelName = me.roomId
                // Joins as the signed-in user's id, or as 0 when no user is loaded.
                val userId = userContext.apiLoadedUser?.id ?: 0
                AppLogger.tag("m")
                AppLogger.log("%s%s", "joinChannel: $channelName for user ", userId)
                if (channelName != null) {
                    // joined is set before joining and cleared before leaving, so it tracks the
                    // most recent request.
                    channel.joined = true
                    val mediaOptions = ChannelMediaOptions()
                    mediaOptions.clientRoleType       = 1
                    mediaOptions.channelProfile       = Constants.CHANNEL_PROFILE_COMMUNICATION
                    mediaOptions.autoSubscribeAudio   = true
                    rtcEngine.joinChannel(null, channelName, userId, mediaOptions)
                }
            }
        }
    }

    /**
     * Does nothing outside an active multiplayer event with audio, or without RTC state. The
     * handler removed is the one stored on the channel, which is rtcEventHandler after a join made
     * inside a TrainingActivity.
     */
    fun leaveAudioChannel() {
        if (!multiplayerActive) return
        val me = multiplayerEvent ?: return
        if (!me.isAudioAvailable()) return
        val channel = agoraChannel ?: return

        channel.joined = false
        val eventHandler = channel.eventHandler
        val rtcEngine = channel.engine
        rtcEngine.removeHandler(eventHandler)
        rtcEngine.leaveChannel()
    }

    /**
     * Returns at once when already finished, when no time has elapsed, or in the lobby. Otherwise
     * it stops the main loop, logs the mode's end event with the from_page preference and video
     * id, resets the equipment slope, and may bump the rating counter. It then moves to FINISH and
     * handles the stored session. A user stop then shows the final, non-resumable summary.
     */
    fun finishTraining(equipmentDisconnected: Boolean?, isUserStopped: Boolean) {
        if (state == TrainingState2.FINISH) return
        if (elapsedMillis == 0 || isInLobby()) return

        // Only the main loop is removed here; the watchdog and the pause countdown stay until
        // destroy.
        mainHandler.removeCallbacks(stopRunnable)
        val sessionEvent = getSessionEvent(trainingMode)
        val eventProperties = mutableSetOf<EventProperty>()
        val ctx = context
        val fromPage = PreferencesHelper.getPreferences(ctx).getString("from_page", "Unknown") ?: ""
        eventProperties.add(EventProperty("from_page", fromPage))
        if (video != null) {
            eventProperties.add(EventProperty("video_id", video.id.toString()))
        }
        sessionEvent.properties = eventProperties
        Analytics.logEvent(ctx, sessionEvent)

        // Reset the equipment slope
        equipmentManager.equipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, if (equipment is OffsetSlopeErgometer) 5.0f else 0.0f)

        val durationSeconds = (elapsedMillis / 1000)
        val prefs = PreferencesHelper.getPreferences(ctx)
        val trainingsRatingCount = prefs.getInt("trainings_rating_count", 0)
        // Ten minutes (600 s) or any user stop adds one to the rating counter. The seconds come
        // from integer division, so 599999 ms ended by a disconnect counts as 599 s and is not
        // counted.
        if (durationSeconds >= 10 * 60 || isUserStopped) {
            prefs.edit().putInt("trainings_rating_count", trainingsRatingCount + 1).apply()
        }

        // Set before the session is stored, so a second call returns at the first guard.
        updateState(TrainingState2.FINISH)
        // A multiplayer finish without a socket connection is only reported through Analytics; the
        // finish goes on.
        if (multiplayerActive && !requireServiceSocket().connected2) {
            Analytics.logException(
                Exception(
                    "-2004",
                    Throwable("Multi Socket - Training finish with no connection -")
                )
            )
        }
        if (this::jalriliaSessionV3.isInitialized) {
            // Only an explicit false deletes the record and clears the device DAO's rows, where
            // saveSnapshot stores metrics. A null flag is handled like true, and the session is
            // kept.
            if (equipmentDisconnected == false) {
                database.getJalriliaSessionV3Dao().deleteSession(jalriliaSessionV3)
                database.getDeviceDao().clear()
            } else {
                saveSession()
                if (trainingMode == TrainingMode.FREE_RIDE) {
                    // A free ride also writes its last location row.
                    saveWorkoutRecord()
                }
                val jalriliaSession = jalriliaSessionV3
                val c = Calendar.getInstance()
                c.timeZone = TimeZone.getTimeZone("UTC")
                // End time in epoch seconds, overwriting the value saveSession wrote a moment
                // earlier.
                jalriliaSession.endTimeSeconds = c.time.time / 1000
                // The last video position in seconds, overwriting the position saveSession just
                // wrote.
                jalriliaSession.videoResumeTimeSeconds = requirePlayData().lastVideoPositionS
                jalriliaSession.stoppedByUser = isUserStopped
                // Video quality is read only from the local player: the selected media format's
                // name in upper case, or null without a view or format.
                if (!withSpeedPlayback) {
                    val view = trainingView
                    jalriliaSessionV3.videoQuality = if (view != null) {
                        view.selectedMediaFormat?.name?.uppercase(Locale.ROOT)
                    } else {
                        null
                    }
                }
                database.getJalriliaSessionV3Dao().updateSession(jalriliaSession)
                val id = jalriliaSessionV3.id.toLong()
                // The worker gets the stored session's id once the record is updated.
                PostActivityWorker.WorkEnqueuer.enqueue(ctx, id)
            }
        }

        if (isUserStopped) {
            // The free ride and the group ride show their badge instead of the video thumbnail and
            // name; a ride with a video (the discovery's) shows its video.
            when (trainingMode) {
                TrainingMode.FREE_RIDE -> showSummaryFragment(null, null, true, discoveryBadgeId)
                TrainingMode.MULTI -> showSummaryFragment(null, null, true, multiplayerBadgeId)
                else -> showSummaryFragment(video?.thumbnailMedium, video?.name, true, null)
            }
        }
    }
    /**
     * Without recorded work it estimates from distance as metres/1000 × kcal per km, and returns 0
     * while the speed is 0: 5000 m at 40 kcal/km gives 200. With work it converts joules to
     * kilocalories (÷ 1000 ÷ 4.1868) and divides by kcalPerJoule, which is 0.25 for bikes and
     * treadmills and 0.16 otherwise. 500000 J gives 119.4, then 477.
     */
    fun getCalories(): Int {
        if (workDone == 0) {
            if (requirePlayData().speedValue == 0.0f) {
                return 0
            }
            return (requirePlayData().userDistance / 1000.0f * equipmentManager.kcalPerKm).toInt()
        } else {
            val currentType = primaryEquipmentType
            val kcalPerJoule = if (currentType == Equipment2.EquipmentType.TYPE_BIKE || currentType == Equipment2.EquipmentType.TYPE_TREADMILL) 0.25f else 0.16f
            return (workDone / 1000.0f / 4.1868f / kcalPerJoule).toInt()
        }
    }
    /**
     * Average speed over the user's position time: metres ÷ seconds × 3.6. 3000 m over 600 s gives
     * 18 km/h. A position of 0 s returns 0 instead of dividing by zero.
     */
    fun getSpeedKmh(): Float {
        val elapsedSeconds = (requirePlayData().userPositionMs / 1000).toFloat()
        return if (elapsedSeconds != 0.0f) {
            requirePlayData().userDistance / elapsedSeconds * 3.6f
        } else {
            0.0f
        }
    }




    fun requirePlayData(): PlayData {
        return playData
    }

    /**
     * Throws UninitializedPropertyAccessException until serviceSocket is assigned.
     */
    fun requireServiceSocket(): MultiSocketManager {
        return serviceSocket
    }

    fun isInLobby(): Boolean {
        return state == TrainingState2.IN_LOBBY
    }


    /**
     * With status true this is the final summary: resume is disabled and the controls are marked
     * finished. With false, as after a user pause, the summary offers resume. The distance comes
     * from the play data, the elapsed time is converted to seconds, and the speed and calories
     * come from this manager's own calculations.
     */
    fun showSummaryFragment(thumbnailUrl: String?, videoName: String?, status: Boolean, imageId: Int?) {
        val kilometers = requirePlayData().kilometers
        val incline = requirePlayData().incline
        val totalDistance = requirePlayData().userDistance.toInt()
        val elapsedTime = elapsedMillis / 1000
        val speed = getSpeedKmh()
        val calories = getCalories()
        val summaryFragment = TrainingSummaryFragment()
        summaryFragment.canResume = !status
        summaryFragment.thumbnailUrl = thumbnailUrl ?: ""
        summaryFragment.videoName = videoName ?: ""
        summaryFragment.kilometers = kilometers
        summaryFragment.totalDistance = totalDistance
        summaryFragment.elapsedTime = elapsedTime
        summaryFragment.speed = speed
        summaryFragment.calories = calories
        summaryFragment.trainingMode = trainingMode
        summaryFragment.playManager = this
        summaryFragment.badgeId = imageId
        summaryFragment.incline = incline
        val activity = context as TrainingActivity
        if (status) {
            activity.getControlsFragment()?.finished = true
        }
        // The fragment is added only when the state is not saved and no fragment is found under
        // the summary tag, so repeated calls never stack summaries.
        if (!activity.supportFragmentManager.isStateSaved && activity.supportFragmentManager.findFragmentByTag(activity.getSummaryTag()) == null) {
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, summaryFragment, activity.getSummaryTag())
            transaction.commit()
        }
    }

    /**
     * With the user's racer present, it stores this second's point and marks racers visible.
     * Without it, the leaderboard is initialised instead. Either way sortedRacers is refilled from
     * racers and sorted by RacerComparator at the elapsed second.
     */
    fun updateLeaderboard(userContext: UserContext) {
        val elapsed = elapsedMillis
        val json = requirePlayData()
        val leaderboard = Leaderboard.getMyRacer()
        if (leaderboard != null) {
            val destination: Coordinate? =
                if (json.trainingMode === TrainingMode.CHALLENGE) {
                    json.lastCoordinate
                } else {
                    json.currentCoordinate
                }
            val distance = json.userDistance.toLong()
            val altitude = json.altitude
            val myBestData = RacerPoint()
            myBestData.distance = distance
            myBestData.altitude = altitude
            myBestData.cadence = json.settings.cadence
            myBestData.speed = json.speedValue
            myBestData.inSection = json.inSection
            if (destination != null) {
                myBestData.position = LatLng(
                    destination.lat.toDouble(),
                    destination.lng.toDouble()
                )
            }
            val map = leaderboard.points!!
            // Points are keyed by whole elapsed seconds: 61500 ms goes under 61, and a later call
            // in the same second replaces it.
            map[(elapsed.toLong() / 1000).toInt()] = myBestData
            leaderboard.distance = distance
            leaderboard.altitude = altitude
            val racers = Leaderboard.racers
            for (item in racers) {
                // A racer within maxGap is skipped, with its visibility untouched, until it has a
                // reached point for this second. Racers beyond maxGap are shown without that
                // check.
                if (item.gapAt(elapsed) <= Leaderboard.maxGap) {
                    if (item.points!![elapsed / 1000] == null) {
                        continue
                    }
                    if (!item.points!![elapsed / 1000]!!.reached) {
                        continue
                    }
                }
                if (item.reachedTime == 0) {
                    try {
                        item.reachedTime = item.points!![elapsed / 1000]!!.time.toInt()
                    } catch (ex: NullPointerException) {
                        item.reachedTime = 0
                    }
                }
                item.visible = true
            }
            Leaderboard.racers = racers
        } else {
            Leaderboard.init(userContext)
        }
        // Sorted on every call, including the call that only initialises the leaderboard.
        val seconds = (elapsedMillis.toLong() / 1000).toInt()
        Leaderboard.sortedRacers = Leaderboard.racers
        Leaderboard.sortedRacers.sortWith(RacerComparator(seconds))
    }

    /**
     * Carries a suspended activity on: its id, the elapsed time (ms), distance and accumulated
     * watts, and the video position (s) where it stopped.
     */
    fun setResume(activityId: Int, elapsedTime: Int, distance: Int, watts: Int, resumeTime: Long) {
        trainingId = activityId.toLong()
        elapsedMillis = elapsedTime
        requirePlayData().userDistance = distance.toFloat()
        accumulatedPower = watts
        requirePlayData().lastVideoPositionS = resumeTime
        isResumed = true
    }

    /**
     * Only in the lobby does it zero the distance and elapsed time; outside the lobby it just logs
     * and refreshes the UI.
     */
    fun resetTimer() {
        val elapsedStr = elapsedMillis
        val prevStr = previousElapsed
        val lobby = isInLobby()
        Log.e("TOMPLAY", "ElapsedTime in MS : $elapsedStr | PreviousTime = $prevStr | $lobby")
        if (isInLobby()) {
            requirePlayData().userDistance = 0.0f
            elapsedMillis = 0
        }
        playListener?.refreshUi()
    }

    /**
     * Cancels the pause countdown, restores the controls to the connection state, notifies the
     * listener and clears both pause flags. Outside the lobby an automatic resume also ends a
     * user's pause, since pausedByUser is cleared too.
     */
    fun resumeTraining(fromUser: Boolean) {

        // An automatic resume is refused while the user's own pause happened in the lobby.
        if (!fromUser && pausedByUser && this.isInLobby()) {
            return
        }
        pauseTimerActive = false
        pauseCountdown.cancel()

        AppLogger.debug("RESUME new start time")
        if (fromUser && !this.multiplayerActive) {
            // Multiplayer and automatic resumes leave resumeStartTime as it was.
            this.resumeStartTime = System.currentTimeMillis() - this.elapsedMillis.toLong()
        }
        val activity = context as TrainingActivity
        val controls = activity.getControlsFragment()
        controls?.setControlsVisible(this.connected, false)

        playListener?.onTrainingResumed()
        playListener?.onTimerStateChanged(true)

        this.paused = false
        this.pausedByUser = false



    }

    /**
     * Sets paused before anything else, so checkPauseState sees the new state on its next run. A
     * user pause with acknowledged shows the pause menu, and one without it shows a resumable
     * summary for the mode. An automatic pause shows the controls and asks the listener to show an
     * effort message.
     */
    fun pauseTraining(fromUser: Boolean, acknowledged: Boolean) {
        AppLogger.debug("pause training. Paused = $paused from user $fromUser")
        paused = true
        this.pausedByUser = fromUser
        playListener?.onTrainingPaused()
        AppLogger.debug("After return")

        // A countdown already running is cancelled first, so a new automatic pause restarts it
        // from the beginning.
        if (pauseTimerActive) {
            pauseCountdown.cancel()
        }
        // A map-mode ride has no controls fragment (TrainingActivity.getControlsFragment), only its screen.
        val activity = context as TrainingActivity
        if (!fromUser) {
            activity.getControlsFragment()?.setControlsVisible(true, false)
        }

        val mode = trainingMode
        if (fromUser) {
            if (acknowledged) {
                activity.getControlsFragment().showPauseMenu()
            } else {
                when (mode) {
                    TrainingMode.WORKOUT -> showSummaryFragment(null, null, false, null)
                    TrainingMode.FREE_RIDE -> showSummaryFragment(null, null, false, discoveryBadgeId)
                    TrainingMode.MULTI -> showSummaryFragment(
                        null,
                        null,
                        false,
                        multiplayerBadgeId
                    )

                    else -> showSummaryFragment(
                        video?.thumbnailMedium,
                        video?.name,
                        false,
                        null
                    )
                }
            }
        } else {
            AppLogger.warn("pauseTraining: not frome user.")
            // The countdown starts only when no dialog is shown and the session is not in the
            // lobby.
            if (activity.getControlsFragment()?.dialogShown != true && !isInLobby()) {
                pauseCountdown.start()
                pauseTimerActive = true
            }
            activity.getControlsFragment()?.setControlsVisible(true, false)
            // Free ride and workout ask the rider to start pedalling; every other mode asks the
            // rider to resume.
            val reason = if (mode == TrainingMode.FREE_RIDE || mode == TrainingMode.WORKOUT)
                PlayActivityHolder.PlayMessageType.EFFORT_TO_START
            else
                PlayActivityHolder.PlayMessageType.EFFORT_TO_RESUME

            playListener?.onInteractionRequired(reason)
        }
    }


    /**
     * The condition passes for every state except PAUSED_BY_USER. That state leaves the stored
     * state and the listener unchanged.
     */
    fun updateState(newState: TrainingState2) {
        if (newState != TrainingState2.PAUSED_BY_USER &&
            newState != TrainingState2.PAUSED_DATA_STALE ||
            newState == TrainingState2.STARTED ||
            newState == TrainingState2.PAUSED_DATA_STALE) {

            state = newState

            // On READY_TO_START or PAUSED_EQUIPMENT_DISCONNECTED, the primary equipment is
            // reloaded and the callback is added to the new equipment only if it is not listed
            // there already.
            if (newState == TrainingState2.READY_TO_START ||
                newState == TrainingState2.PAUSED_EQUIPMENT_DISCONNECTED) {
                equipmentManager.reloadPrimary()
                equipmentManager.equipment?.listeners?.takeIf { equipmentStateCallback !in it }?.add(equipmentStateCallback)
            }

            playListener?.onTrainingStateChanged(newState)
        }
    }


    /**
     * Saves the session first and stores nothing when no record exists. The metrics row takes
     * power, speed, distance, cadence, heart rate and work from the play data and this manager.
     * The elapsed time is in milliseconds.
     */
    fun saveSnapshot() {
        saveSession()
        if (!this::jalriliaSessionV3.isInitialized) return

        val snapshot = ActivityMetrics().apply {
            sessionId = trainingId
            power = requirePlayData().settings.power.toInt()
            // Rounded up to one decimal through the float's string form, so 12.31 becomes 12.4.
            speed = BigDecimal(requirePlayData().speedValue.toString())
                .setScale(1, RoundingMode.UP)
                .toFloat()
            distance = requirePlayData().userDistance.toInt()
            elapsedTime = elapsedMillis.toLong()
            cadence = requirePlayData().settings.cadence
            heartRate = requirePlayData().settings.heartRate
            accumulatedJoules = workDone.toLong()
            accumulatedKcalories = this@TrainingPlayManager.getCalories()
            // Integer division: 1500 J becomes 1 kJ.
            workKj = workDone / 1000
            segmentIndex = -1
            inSection = if (requirePlayData().inSection) 1 else 0
        }

        val previous = lastSnapshot
        // A snapshot is stored when it is the first one, when under 60000 ms have passed since the
        // previous one, or always in multiplayer.
        if (previous == null || snapshot.elapsedTime - previous.elapsedTime < 60_000L || multiplayerActive) {
            // The DAO's insert updates a stored row (by its id); a new snapshot is inserted.
            database.getDeviceDao().insertAndGetId(snapshot)
        }
        // Kept even when this one is skipped, so a gap of 60 s or more skips only the snapshot after it.
        lastSnapshot = snapshot
    }

    fun saveWorkoutRecord() {
        // The free ride's location row: its startTime holds the training id, as in the first row
        // (EquipmentStateCallback).
        val record = LocationMetrics().apply {
            startTime = trainingId
            elapsedTime = elapsedMillis.toLong()
            distance = requirePlayData().userDistance.toLong()
            altitude = totalClimb
            slope = currentGrade
        }
        database.locationMetricsDao().insert(record)
    }


    /**
     * Stamps the end time in epoch seconds, marks the record complete and stores the resume
     * position in seconds. Without speed playback the position comes from the local view, or 0
     * without one; otherwise it comes from the remote display. 754300 ms gives 754 s.
     */
    fun saveSession() {
        if (!this::jalriliaSessionV3.isInitialized) return
        val session = jalriliaSessionV3

        val calendarInstance = Calendar.getInstance()
        calendarInstance.timeZone = TimeZone.getTimeZone("UTC")

        session.endTimeSeconds = calendarInstance.time.time / 1000
        session.isComplete = true

        session.videoResumeTimeSeconds = (if (!withSpeedPlayback) {
            trainingView?.getPosition() ?: 0L
        } else {
            Analytics.positionMs
        }) / 1000

        database.getJalriliaSessionV3Dao().updateSession(session)
    }

    /**
     * Each call adds the climb of one second of travel at the current speed and grade.
     */
    fun accumulateAscent() {
        // Convert km/h to m/s, accumulate distance for this tick
        val distMeters = requirePlayData().speedValue *
                0.00027777778f * 1000
        // 18 km/h gives 5 m, and at a 4% grade that adds 0.2 m. Flat or negative grades add
        // nothing.
        val climbGained = currentGrade / 100 * distMeters
        if (climbGained > 0.0f) totalClimb += climbGained
    }

    /**
     * The free ride splits into group ride or solo ride by multiplayerActive, and unlisted modes
     * fall back to trainingEnd.
     */
    private fun getSessionEvent(m: TrainingMode): AnalyticsEvent = when (m) {
        TrainingMode.FREE_RIDE -> if (multiplayerActive) TrainingEvents.groupRideEnd else TrainingEvents.rideEnd
        TrainingMode.COACHING -> TrainingEvents.coachingEnd
        TrainingMode.CHALLENGE -> TrainingEvents.challengeEnd
        TrainingMode.WORKOUT -> TrainingEvents.workoutEnd
        TrainingMode.DISCOVERY -> TrainingEvents.discoveryEnd
        TrainingMode.MULTI -> TrainingEvents.multiplayerEnd
        else -> TrainingEvents.trainingEnd
    }

    companion object {

        /** Marks a leaderboard entry muted, or clears its mute. */
        @JvmStatic
        fun applyMuteStatus(participant: Activity2, muted: Boolean) {
            participant.status = if (muted) Activity2.ActivityStatus.MUTE else Activity2.ActivityStatus.UNKNOWN
        }

        @JvmStatic
        fun setRacerMuted(racer: Racer, muted: Boolean) {
            val match = Leaderboard.racers.firstOrNull { it.userId == racer.userId }
            if (match != null) {
                match.audioState = if (muted) Racer.AudioState.MUTE else Racer.AudioState.OFF
            }
        }

    }


}
