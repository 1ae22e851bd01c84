package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import camera.MachineWorkoutFragment
import equipment.feed.SensorSink
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import equipment.EquipmentManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import app.mate.MateDetails
import app.play.callbacks.FragmentTranslateRunnable
import app.play.callbacks.matesDetailsCoroutine
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityListener
import app.play.callbacks.RankCounterRunnable
import app.core.TrainingMode

open class PlayFragment2 : Fragment() {
    lateinit var mListener: PlayActivityListener

    var bufferState = PlayMessageType.BUFFERING
    val equipmentManager: EquipmentManager = EquipmentManager.getInstance()
    var isJalriliaDemo = false
    var timerRunning = false
    var exitRequested = false
    /** Whether a dialog is showing over the play screen; the automatic pause shows nothing over it. */
    var dialogShown = false
    /** Set once the training has finished. */
    var finished = false

    /**
     * SupervisorJob keeps one failing child from cancelling the others. The handler rethrows, so a
     * failure in a launched coroutine is not silently dropped.
     */
    val scope: CoroutineScope = run {
        val context = Dispatchers.Main + SupervisorJob()
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throw throwable
        }
        CoroutineScope(context + exceptionHandler)
    }
    lateinit var playManager: TrainingPlayManager
    lateinit var video: VideoObject
    fun trainingMode(): TrainingMode = sportType
    /** The session the play fragment drives: the activity's play manager. */
    fun trainingSession(): TrainingPlayManager = playManager
    val playState: PlayMessageType
        get() {
            // FREE_RIDE and WORKOUT report a BUFFERING state as EFFORT_TO_START. Every other state
            // and mode passes bufferState through unchanged.
            return if ((sportType == TrainingMode.FREE_RIDE || sportType == TrainingMode.WORKOUT) && bufferState == PlayMessageType.BUFFERING) {
                PlayMessageType.EFFORT_TO_START
            } else bufferState
        }

    /**
     * The type of sport used in the activity
     * @return an [TrainingMode] instance;
     * TrainingMode.UNKNOWN is default if the activity is not a instance of [TrainingActivity]
     */
    val sportType: TrainingMode
        get() {
            // Read once because the activity can be null when detached. A detached fragment or a
            // non-TrainingActivity host yields UNKNOWN.
            val activity = activity
            return if (activity is TrainingActivity) activity.trainingMode else TrainingMode.UNKNOWN
        }
    var previewFragment: MachineWorkoutFragment? = null
    var dataMatesString: String? = null
    /** The mates' samples of the last window loaded (matesDetailsCoroutine). */
    var listMatesDetails: List<MateDetails> = emptyList()

    /** Multiplayer sessions count the rider's inactivity down (isCountdownRunning while it runs). */
    val isMultiplayerMode: Boolean
        get() = AgoraEngineWrapper.isMultiplayer
    var isCountdownRunning = false

    var ghostTimeLimit = 240
    var rankFragment: RankFragment? = null
    // variables for ghost timers -- 1st ghost 60 seconds, then one more every 2 mins
    var nextGhostTime =
        121 //time of next ghost; ghosts are fetched once elapsed seconds exceed this minus 60

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mListener is only assigned when the host implements PlayActivityListener. Otherwise it
        // stays uninitialized, and resumeActivity throws when it calls refresh.
        if (context is PlayActivityListener) { //bind listeners when player is attached
            try {
                mListener = activity as PlayActivityListener
            } catch (e: ClassCastException) {
                throw ClassCastException(activity.toString() + " must implement OnCompleteListener")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host must be a TrainingActivity, or this cast throws.
        val activity = requireActivity() as TrainingActivity
        activity.isPlayerReady = false
        isJalriliaDemo =
            activity.intent?.getBooleanExtra("isJalriliaDemo", false) ?: false
        // video stays unset in FREE_RIDE, so reading it in that mode throws. In other modes the
        // activity must already hold a video.
        if (activity.trainingMode != TrainingMode.FREE_RIDE) video =
            activity.video!!
        // dataMatesString is only read outside DISCOVERY, without multiplayer and with ghosts enabled
        // (default true). A missing extra becomes an empty string. Otherwise dataMatesString stays null.
        if (activity.trainingMode != TrainingMode.DISCOVERY) if (!AgoraEngineWrapper.isMultiplayer &&
            PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("enableGhosts", true)
        ) dataMatesString = activity.intent?.extras?.getString("listMates")
            ?: ""

        //it should not be possible if there is no equipment
        val context = requireContext()
        // Without equipment the host activity is finished. Under Hilt the fragment context is a
        // FragmentContextWrapper, so the Activity is its baseContext. The view is still returned
        // afterwards.
        if (EquipmentManager.getInstance().equipment == null) {
            Toast.makeText(
                context,
                R.string.view_data_empty_title,
                Toast.LENGTH_LONG
            ).show()
            if (context is FragmentContextWrapper) {
                (context.baseContext as Activity).finish()
            } else {
                (context as Activity).finish()
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // playManager is only assigned in onStart, so it can be unset if the fragment is destroyed
        // before starting.
        if (this::playManager.isInitialized) {
            playManager.destroy()
        }
        scope.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The video is saved only in modes that set it. COACHING expects a VideoCoaching and other
        // modes a VideoSection. The cast throws on any other type.
        if (sportType != TrainingMode.FREE_RIDE && sportType != TrainingMode.WORKOUT && this::video.isInitialized) {
            outState.putParcelable(
                "videoId",
                if (sportType == TrainingMode.COACHING) video as VideoCoaching
                else video as VideoSection
            )
        }
    }

    /**
     * Make sure play manager is available
     */
    override fun onStart() {
        super.onStart()
        // Methods that touch playManager must not run before the first onStart.
        playManager = (requireActivity() as TrainingActivity).playManager
    }

    open fun resetView() {
        playManager.playUiController.reset()
    }

    /**
     * Cancels the demo timer when playing resumes, starts it when playing stops
     * @param isPlaying state
     */
    open fun updateTimer(isPlaying: Boolean) {
        setTimerState(isPlaying)
    }

    /**
     * Stops the equipment, leaves a multiplayer session and finishes the training
     */
    open fun exitTraining() {
        equipmentManager.equipment?.stop()
        if (playManager.multiplayerActive) {
            playManager.requireServiceSocket().disconnect()
        }
        // The ride so far is saved and uploaded, not stopped by the user (a suspended session).
        playManager.finishTraining(null, false)
        // Must be set before finishOrPause so it finishes instead of pausing.
        exitRequested = true
        finishOrPause()
    }

    /**
     * Finishes the activity once an exit was requested, otherwise pauses playing
     */
    open fun finishOrPause() {
        if (exitRequested) {
            // Clears the shared multiplayer flag, which onCreateView and maybeLoadGhosts read in
            // later sessions.
            AgoraEngineWrapper.isMultiplayer = false
            requireActivity().finish()
        } else if (!playManager.paused) {
            playManager.pauseTraining(true, false)
        }
    }

    open fun onPlayPaused(needToSave: Boolean) {}

    /** Shows or hides the play controls; the play fragments with controls override it. */
    open fun setControlsVisible(visible: Boolean, animate: Boolean) {}

    /** Shows the pause menu; the play fragments with one override it. */
    open fun showPauseMenu() {}

    /** Opens the training's menu when [show] (TrainingMenuClickListener, the settings button); the play fragments with one override it. */
    open fun showMenu(show: Boolean) {}
    open fun onPlayResume() {}

    fun setupPreview() {
        if (equipmentManager.isTalteRix()) {
            if (previewFragment == null) {
                previewFragment =
                    childFragmentManager.fragmentFactory.instantiate(
                        requireContext().classLoader,
                        MachineWorkoutFragment::class.java.name
                    ) as MachineWorkoutFragment

            }
            // The preview fragment is reused across calls but rebound each time. The equipment is
            // passed as null when it is not a SensorSink (the camera-fed equipment).
            previewFragment!!.startMachineSession(
                equipmentManager.equipmentType,
                equipmentManager.equipment as? SensorSink
            )
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.container_workout_preview,
                    previewFragment!!,
                    null
                )
                .commit()
        }
    }

    open fun stopPlaying() {
        playManager.finishTraining(null, true)
    }

    /**
     * Demo mode only: starts the timer when playing stops and cancels it when playing resumes
     * @param play boolean to show if activity is in play mode
     */
    fun setTimerState(play: Boolean) {
        if (isJalriliaDemo) {
            val timer = ghostTimer
            // Cancel only a running timer and start only a stopped one, so repeating the same
            // state does nothing.
            if (play && timerRunning) {
                timer.cancel()
                timerRunning = false
            } else if (!play && !timerRunning) {
                timer.start()
                timerRunning = true
            }
        }
    }

    /**
     * Counts down 15 seconds in 1-second ticks.
     */
    val ghostTimer: CountDownTimer = object : CountDownTimer(15000L, 1000L) {
        override fun onFinish() {
            // The timer can fire after the fragment is removed, so nothing is touched unless it is
            // still added.
            if (isAdded) {
                timerRunning = false
                if (playManager.paused) playManager.trainingView?.player?.seekTo(0)
                playManager.pauseTraining(true, false)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            timerRunning = true
        }
    }

    /**
     * Loads the next ghosts when their time comes near
     */
    fun maybeLoadGhosts() {
        if (sportType == TrainingMode.DISCOVERY) return
        if (!AgoraEngineWrapper.isMultiplayer &&
            PreferenceManager.getDefaultSharedPreferences(requireActivity().applicationContext).getBoolean("enableGhosts", true)
        ) {
            // Integer division drops partial seconds. With nextGhostTime starting at 121, loads
            // happen once seconds exceed 61, then 181, then 301, because each load adds 120.
            val seconds: Int = playManager.elapsedMillis / 1000
            //if time for new ghost interval
            if (seconds > nextGhostTime - 60) {
                // Advanced before launching, so later calls in the same window do not load again.
                // ghostTimeLimit grows in step: 240, 360, 480 and so on.
                nextGhostTime += ghostStepSeconds
                ghostTimeLimit += ghostStepSeconds

                scope.launch { matesDetailsCoroutine() }
            }
        }
    }

    fun updateScreenState(isPortrait: Boolean, changeFromPrevState: Boolean) {
        // The orientation is stored only on a change. The translation runs only when a preview
        // exists.
        if (changeFromPrevState) playManager.isPortrait = isPortrait
        if (previewFragment == null) return
        val activity = activity
        activity?.runOnUiThread(FragmentTranslateRunnable(this, isPortrait))
    }

    open fun setupRankList(playManager: TrainingPlayManager) {
        // The cast fails if frag_rank_training is absent or is not a RankFragment.
        val fragment =
            childFragmentManager.findFragmentById(R.id.frag_rank_training) as RankFragment

        fragment.playData = playManager.playData
        rankFragment = fragment
    }

    open fun resumeActivity() {
        //set any data from previous/paused activity
        val activity = activity
        // A missing extra counts as not resumable. A non-resumable session starts IN_LOBBY when
        // multiplayer and BUFFERING otherwise. A resumable one keeps its state.
        val isResumable = activity?.intent?.getBooleanExtra("is_resumable", false) ?: false
        playManager.apply {
            if (multiplayerActive && !isResumable) {
                handleUiEvent(PlayMessageType.IN_LOBBY)
            } else if (!isResumable) {
                handleUiEvent(PlayMessageType.BUFFERING)
            }
            if (activity?.intent != null) {
                val resumed = AgoraEngineWrapper.resumedActivity
                if (resumed != null) {
                    AppLogger.debug("resume activity:" + AgoraEngineWrapper.resumedActivity)
                    resumed.let {
                        val activityID = it.id
                        // Seconds are converted to milliseconds, for example 90 becomes 90000. The
                        // multiply is done in Long, then the result is truncated back to Int.
                        val elapsedTime = (it.elapsedTime.toLong() * 1000).toInt()
                        val distance = it.distance
                        val watts = it.watts
                        val resumeTime = it.resumeTime
                        setResume(activityID, elapsedTime, distance, watts, resumeTime)
                    }
                }
            }

        }
        mListener.refreshUi()
    }

    open fun refreshRankList() {
        rankFragment?.let {
            // Milliseconds are converted to whole seconds, for example 65400 becomes 65.
            val elapsedSeconds = (playManager.elapsedMillis.toLong() / 1000).toInt()
            try {
                // The runnable is posted only while the rank fragment's activity is attached and
                // not finishing. Failures are logged, not rethrown.
                if ((it.activity != null) && it.isAdded && !it.requireActivity().isFinishing) {
                    it.activity?.runOnUiThread(
                        RankCounterRunnable(
                            it,
                            elapsedSeconds
                        )
                    )
                }
            } catch (e: Exception) {
                AppLogger.error(e, "refresh list error")
            }

        }
    }

    open fun pausePlayback(forceStop: Boolean) { // pause clip due to app not in foreground
        if (!playManager.paused) {
            playManager.pauseTraining(true, forceStop)
        }
    }

    /**
     * This is only read inside methods, so declaring it last does not leave it unset when used.
     */
    val ghostStepSeconds = 120

    // The video play fragment's names: its preview overlay, the controls' start state (the resumed
    // activity or the lobby), the session's rank list, the solo ghosts and rank, and the countdown
    // that pauses an inactive rider.
    fun setupOverlay() = setupPreview()
    fun setupControls() = resumeActivity()
    fun bindSession(session: TrainingPlayManager) = setupRankList(session)
    fun updateSoloProgress() {
        maybeLoadGhosts()
        refreshRankList()
    }
    val inactivityCountdown: CountDownTimer get() = ghostTimer
}
