/*
 * Runs the video training screen: it places the player, map, chart, resistance, timer, dashboard
 * and signage panels as child fragments and, as the TrainingListener, turns session callbacks into
 * updates of those panels. onCreateView inflates a coaching or a standard layout, onViewCreated
 * attaches the map and player fragments and looks up the other panels, and onStart wires the
 * session and prepares the video. Each onDataUpdate then pushes the session's current data to the
 * panels, the multiplayer ranking and the avatar cards. Guard flags make map setup, player
 * preparation and panel expansion happen once, and an inactivity countdown is started and
 * cancelled around activity changes, pause and view creation.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ViewAnimations
import app.core.BaseApplication
import app.core.DeviceType2
import app.core.TrainingState2
import app.core.TrainingMode
import app.settings.ApplicationStateHandler
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.activity.play.DashboardFragment
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.BaseFragment
import com.jalrilia.trainingapps.helper.activity.play.SignageTrainingFragment
import com.jalrilia.trainingapps.helper.activity.play.TimerFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingListener
import common.AvatarPost
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import constants.Keys
import databinding.FragmentPlayerBinding
import databinding.FragmentPlayerCoachingBinding
import equipment.EquipmentManager
import app.image.loadImageWithPlaceholder
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import app.quality.MediaFormat
import app.media.DeviceHolder
import app.media2.VideoSourceFactory
import app.serial2.MediaUtils
import player.AvatarProgress
import app.play.listeners.VideoPlayerFragment
import app.play.listeners.SphereVideoPlayerFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import app.equipment.details.BufferingProgressUpdater
import playscreen.ChatButtonClickListener
import app.equipment.details.ImmersionToggleClickListener
import app.equipment.details.ImmersionModeRunnable
import app.equipment.details.ChartUpdateContinuation
import app.equipment.details.HidePlayMessageTask
import playscreen.PresentationModeClickListener
import util.map.VideoQuality
import race.data.Player
import app.state.UserRole
import preferences.PreferencesHelper
import prefkeys.PreferenceKeys
import app.analytics.LogDispatcher
import app.core.LogLevel
import app.play.callbacks.PlayMarkerOrMessageRunnable
import app.play.callbacks.ModeClickListener
import app.play.callbacks.TrainingMenuClickListener
import trainingviews.PlayerLayout
import trainingviews.PresentationUsageClickListener
import trainingviews.TrainingEndRunnable
import app.ui.anim.ButtonStyler
import uitasks.HideAvatarRunnable
import checksum.UnitFormatter

/**
 * Most callbacks post their view work to the UI thread with runOnUiThread, because session and
 * player callbacks may arrive on other threads; the lateinit panels are assigned in onViewCreated,
 * so callbacks that use them must not arrive before it.
 */
class PlayFragment : PlayFragment2(), TrainingListener {

    // UI
    lateinit var resistanceFragment: ResistanceFragment
    /**
     * Reading any lateinit panel before onViewCreated assigns it throws
     * UninitializedPropertyAccessException; onDataUpdate uses them without checks.
     */
    lateinit var signageTrainingFragment: SignageTrainingFragment
    /** The signage panel (it animates resistance changes), dimmed by immersion mode; null before it is set. */
    val resistancePanel: androidx.fragment.app.Fragment? get() = if (::signageTrainingFragment.isInitialized) signageTrainingFragment else null
    /**
     * Created per video in onViewCreated, as a 360 or a flat player; stays null in the time before
     * that.
     */
    var playerFragment: VideoPlayerFragment? = null
    /**
     * Stays null in coaching mode, where no map fragment is added, so every map call is written
     * with ?. and is skipped there.
     */
    var mapFragment: MapFragment? = null
    val viewAnimator = ViewAnimations
    lateinit var dashboardFragment: DashboardFragment
    lateinit var timerFragment: TimerFragment
    lateinit var chartFragment: ChartsFragment

    /**
     * Name of the next avatar whose card is on screen; the card is rebuilt only when this name
     * changes, and "" means no card is shown.
     */
    var lastTitle = ""
    /**
     * Name of the last passed avatar whose card was shown, compared on each update to tell a new
     * passed avatar from the same one.
     */
    var lastSubtitle = ""
    /**
     * Despite its name, counts the updates a passed-avatar card has stayed on screen: reset to 0
     * for a new passed avatar and hidden once it reaches 5.
     */
    var lastResistance = 0

    /**
     * Checked together with the immersion and avatar preferences before the avatar cards are drawn
     * in onDataUpdate.
     */
    var avatarShown = false

    // Providers
    lateinit var mediaUrlProvider: DeviceHolder
    lateinit var mediaSourceProvider: VideoSourceFactory

    lateinit var applicationStateHandler: ApplicationStateHandler

    // Guard
    var lastProgress = 0
    /**
     * Set on the first onTrajectoryReady, even with no map fragment, so the trajectory is handed
     * to the map at most once.
     */
    var dataSent = false
    /**
     * playerStarted and mediaInitialized are both set on the first initPlayer, so later onStart
     * calls do not prepare the video again.
     */
    var playerStarted = false
    var mediaInitialized = false
    /**
     * Set once the panels are expanded; collapsing the controls does not clear it, so the panels
     * are expanded only the first time.
     */
    var extendedShown = false


    /** The fragment component injects the play fragment's providers (PlayerComponentInjector) as it attaches. */
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        app.hilt.FragmentComponentManager(this).createComponent().injectPlayFragment(this)
    }

    /**
     * Runs only while the session is neither running nor started and not in the lobby, so a
     * repeated ready callback during a training changes nothing.
     */
    override fun onReadyToStart() {
        // Moves the multiplayer state to READY_TO_START and shows the EFFORT_TO_START message on
        // screen.
        if (!trainingSession().isRunning && !trainingSession().isStarted && trainingSession().multiplayerState != TrainingState2.IN_LOBBY) {
            trainingSession().updateMultiplayerState(TrainingState2.READY_TO_START)
            onPlayStatusChanged(PlayMessageType.EFFORT_TO_START)
        }
    }

    override fun onVideoEnd() {
        // In these two modes the end of the video ends the training; in other modes the video
        // ending does not stop the session here.
        if (trainingMode() == TrainingMode.DISCOVERY || trainingMode() == TrainingMode.COACHING) {
            trainingSession().stopTraining(true, true)
        }

    }

    override fun onMultiplayerStateChanged(state: TrainingState2) {

    }

    override fun onConnectionChanged(connected: Boolean) {
    }

    override fun onTrajectoryReady() {
        if (!dataSent) {
            dataSent = true
            mapFragment?.let {
                // The title is the logged-in user's name and may be null; only the subtitle, the
                // video owner's name, falls back to "".
                val trajectoire = video.polyline
                val title = applicationStateHandler.state.value.userContext.apiLoadedUser?.fullname
                val subtitle =
                    video.user.fullname
                it.initTrajectory(trajectoire, title, subtitle ?: "", trainingMode())
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Throws ClassCastException if the host activity is not a TrainingActivity.
        val parentActivity = requireActivity() as TrainingActivity

        val session = parentActivity.playManager()
        // These session flags are cleared on every onStart, returns from the background included,
        // while initPlayer does its work only the first time.
        session.isCompleted = false
        session.isStarted = false
        session.isResumed = false
        session.trainingView = playerFragment
        // Makes this fragment receive the remote display's playback callbacks.
        parentActivity.remoteDisplayHelper.playbackListener = this
        initPlayer()

        setupOverlay()
        super.setupControls()
        super.bindSession(trainingSession())
        // The ranking is hidden in discovery mode, or when ghosts are turned off
        if (trainingMode() != TrainingMode.DISCOVERY) {
            // With the enableGhosts preference on, its default being true, the ranking stays
            // visible outside discovery mode.
            if (PreferencesHelper.getPreferences(requireContext()).getBoolean("enableGhosts", true)) return
            if (AgoraEngineWrapper.ghostsDisabled) return
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.hide(rankFragment!!)
        transaction.commit()
    }

    override fun onPlayStatusChanged(state: PlayMessageType) {
        // The message is shown through PlayMarkerOrMessageRunnable on the UI thread; nothing
        // happens once the fragment has no activity.
        activity?.runOnUiThread(PlayMarkerOrMessageRunnable(this, state, 1))
    }

    override fun onDataUpdate() {
        // Skips the whole update once the fragment is detached, since the panels and preferences
        // below need a context.
        if (!isAdded) return
        // The map markers and the dashboard are refreshed only while a player fragment exists.
        playerFragment?.let {
            it.syncPlayback()

            mapFragment?.updateMarkers(trainingSession().currentData())

            val dashboard = dashboardFragment
            val session = trainingSession()
            dashboard.updateData(session.currentData(), session)
        }

        // Worked example: in challenge mode a converted distance of 5000 calls checkLastKilometer
        // with 5000 - 1020 = 3980, while 800 only updates the signage with the user's distance.
        val distanceTraced = UnitFormatter.getInstance().convertDistance(video.distance)
        if (trainingMode() == TrainingMode.CHALLENGE) {
            if (distanceTraced > 1100) {
                val distanceToTrigger = distanceTraced - 1020
                signageTrainingFragment.checkLastKilometer(trainingSession(), distanceToTrigger)
            } else {
                signageTrainingFragment.updateDistance(trainingSession().currentData().userDistance.toInt())
            }
        }

        // Both blocks can run on one update: a challenge distance of 800 updates the signage
        // distance and also checks halfway at 400; discovery mode checks halfway by video duration
        // against elapsed time instead.
        if (distanceTraced > 500) {
            if (trainingMode() == TrainingMode.CHALLENGE) {
                signageTrainingFragment.checkHalfDistance(trainingSession(), distanceTraced / 2)
            } else if (trainingMode() == TrainingMode.DISCOVERY) {
                signageTrainingFragment.checkHalfDuration(video.duration, trainingSession().currentData().elapsedTime)
            }
        }

        // Solo sessions update their own progress here; multiplayer progress comes from the
        // ranking built below.
        if (!trainingSession().isMultiplayer) {
            updateSoloProgress()
        }
        // The timer receives elapsed time divided by 1000, the completed percentage and the
        // remaining amount already formatted by the current data.
        timerFragment.update(
            trainingSession().elapsedTime / 1000L,
            trainingSession().currentData().percentageCompleted,
            trainingSession().currentData().formatRemaining()
        )

        if (trainingSession().isMultiplayer) {
            // The ranking lists finished players first, ranked 1, 2, 3 in the order the socket
            // reports them, then the players still riding.
            val list = ArrayList<Player>()
            // requireServiceSocket is called for each read below, so it must return a socket for
            // every update of a multiplayer session.
            trainingSession().requireServiceSocket().status.playersFinished?.forEachIndexed { index, contributor ->
                contributor.rank = index + 1
                list.add(contributor.toPlayer())
            }
            val ghosts = trainingSession().requireServiceSocket().status.players
            // The charts get the ghosts only when the socket has a players list; the rank panel
            // gets the list either way, with the user's distance, speed, cadence and power for
            // comparison.
            if (ghosts != null) {
                list.addAll(ghosts)
                chartFragment.updateGhosts(list)
            }
            rankFragment?.submitList(
                list,
                trainingSession().currentData().userDistance.toInt(),
                trainingSession().currentData().speedValue,
                trainingSession().currentData().settings.cadence,
                trainingSession().currentData().settings.power.toInt()
            )
            // Ghosts are drawn on the map only when the session's showGhostsOnMap is set and a map
            // exists.
            if (trainingSession().requireServiceSocket().status.players != null && mapFragment != null && trainingSession().showGhostsOnMap) {
                mapFragment?.updateGhosts(trainingSession().requireServiceSocket().status.players!!)
            }

        }

        updateElapsedTime()
        // Post avatar
        if ((trainingMode() == TrainingMode.CHALLENGE || trainingSession().isMultiplayer) && trainingSession().elapsedTime > 10000 && getContext() != null) {
            val immersionMode: Boolean = PreferencesHelper.getPreferences(requireContext()).getBoolean("play_settings_mode_immersion", false)
            val avatarOnScreen: Boolean = PreferencesHelper.getPreferences(requireContext()).getBoolean("play_settings_avatar_on_screen", true)
            // With immersion mode on or the avatar setting off, the avatar container is made fully
            // transparent instead of being filled.
            if (!immersionMode && avatarOnScreen && !avatarShown) {
                getView()?.findViewById<ConstraintLayout>(R.id.activity_player_avatar)?.setAlpha(0.7f)
                if (trainingSession().currentData().nextAvatar != null) {
                    // A new next avatar gets its name, time, picture and distance filled in and
                    // its card shown; the same avatar only gets its distance refreshed.
                    if (!lastTitle.equals(trainingSession().currentData().nextAvatar!!.name)) {
                        lastTitle = trainingSession().currentData().nextAvatar!!.name!!
                        getView()?.findViewById<TextView>(R.id.activity_player_avatar_post_title)?.text = trainingSession().currentData().nextAvatar?.name
                        getView()?.findViewById<TextView>(R.id.activity_player_avatar_post_time)
                            ?.setText(trainingSession().currentData().nextAvatarTime.toString())
                        // The !! on the picture URL and on the views throws if the avatar has no
                        // picture URL or the layout lacks these views.
                        loadImageWithPlaceholder(
                            getView()?.findViewById<ImageView>(R.id.activity_player_avatar_picture)!!,
                            trainingSession().currentData().nextAvatar?.pictureUrl!!
                        )
                        showAvatarDistance(
                            getView()?.findViewById<TextView>(R.id.activity_player_avatar_post_distance)!!,
                            trainingSession().currentData().nextAvatar!!,
                            trainingSession().currentData().nextAvatarDistance?.toInt()
                        )
                        getView()?.findViewById<ConstraintLayout>(R.id.activity_player_avatar_post)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        showAvatarDistance(
                            getView()?.findViewById<TextView>(R.id.activity_player_avatar_post_distance)!!,
                            trainingSession().currentData().nextAvatar!!,
                            trainingSession().currentData().nextAvatarDistance?.toInt()
                        )
                    }
                } else {
                    // With no next avatar the card is hidden once and lastTitle is reset, so a
                    // later avatar with any name counts as new.
                    if (!lastTitle.equals("")) {
                        lastTitle = ""
                        getView()?.findViewById<ConstraintLayout>(R.id.activity_player_avatar_post)?.setVisibility(View.INVISIBLE)
                    }
                }

                if (trainingSession().currentData().passedAvatar != null) {
                    // Trace: a new passed avatar resets the counter to 0, the next five updates
                    // raise it to 5, and the sixth update hides the card.
                    if (!lastSubtitle.equals(trainingSession().currentData().passedAvatar!!.name)) {
                        lastResistance = 0
                        lastSubtitle = trainingSession().currentData().passedAvatar!!.name!!
                        showAvatarDistance(
                            getView()?.findViewById<TextView>(R.id.activity_player_dynamic_avatar_post_picture_distance)!!,
                            trainingSession().currentData().passedAvatar!!,
                            trainingSession().currentData().passedAvatarDistance?.toInt()
                        )

                        getView()?.findViewById<TextView>(R.id.activity_player_dynamic_avatar_post_picture_developer)?.text =
                            trainingSession().currentData().passedAvatar!!.name

                        getView()?.findViewById<TextView>(R.id.activity_player_dynamic_avatar_post_picture_app)?.setText("1")

                        trainingSession().currentData().passedAvatar?.let {
                            loadImageWithPlaceholder(getView()?.findViewById<ImageView>(R.id.activity_player_dynamic_avatar_post_picture)!!, it.pictureUrl)
                        }

                        getView()?.findViewById<ConstraintLayout>(R.id.activity_player_dynamic_avatar_post)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        // The passed avatar stays for a few updates, then it is hidden
                        if (lastResistance < 5) {
                            lastResistance += 1
                        } else {
                            getView()?.findViewById<ConstraintLayout>(R.id.activity_player_dynamic_avatar_post)
                                ?.setVisibility(View.INVISIBLE)
                        }
                    }
                } else {
                    getView()?.findViewById<ConstraintLayout>(R.id.activity_player_dynamic_avatar_post)
                        ?.setVisibility(View.INVISIBLE)
                }
            } else {
                getView()?.findViewById<ConstraintLayout>(R.id.activity_player_avatar)?.setAlpha(0f)
            }
        }

        // Charts are refreshed on every update, for solo and multiplayer sessions alike.
        chartFragment.updateChart()
        chartFragment.onDataPlayUpdateUi(trainingSession().currentData())


        // Admin users see the resistance panel's admin values refreshed on each update.
        if (applicationStateHandler.state.value.userContext.isAdmin && ::chartFragment.isInitialized) {
            resistanceFragment.showAdminValues()
        }
    }

    /**
     * Writes an avatar's distance into the given view as the formatted number directly followed by
     * its unit, with no separator.
     */
    fun showAvatarDistance(view: TextView, post: AvatarPost, progressInt: Int?) {
        // When no distance is given, it is computed from the avatar's post at the session's
        // elapsed time divided by 1000.
        val progress = progressInt ?: AvatarProgress.distanceAt(
            trainingSession().elapsedTime / 1000,
            post
        )
        val formatter = UnitFormatter.getInstance()
        val distance: String = formatter.formatDistance(progress, false)
        val unit: String = UnitFormatter.getInstance().distanceUnit(progress)
        view.text = "$distance$unit"

    }

    override fun onResistanceChange(resistance: Int) {
        // Ignored once detached; simulated equipment shows no resistance at all.
        if (this.activity == null) return
        val smart = equipmentManager
        if (!smart.isSimulated() && ::chartFragment.isInitialized) {
            this.activity?.runOnUiThread { resistanceFragment.showResistance(resistance) }
            // The signage refresh is skipped for the equipment entry whose deviceId is 34 and for
            // rowing machines, and also when the video's sport is rowing.
            if (smart.findCurrentEntry().deviceId != 34 && smart.findCurrentEntry().equipmentType != "TYPE_ROWING_MACHINE") {
                Logger.info("onResistanceChange: " + resistance + " signage:" + trainingSession().signageEnabled + " " + smart.findCurrentEntry().deviceId + "   and   " + 34)
                if (lastProgress != resistance && trainingSession().signageEnabled && video.sport != "rowing") {
                    // Refresh the signage shortly after the resistance changed
                    val t: Timer = Timer("signageResistance", false)
                    t.schedule(object : TimerTask() {
                        override fun run() {
                            this@PlayFragment.activity?.runOnUiThread(SignageUpdateRunnable(this@PlayFragment))
                            t.cancel()
                        }
                    }, 2000L)
                    // Updated only when a refresh is scheduled, so a burst of equal values
                    // schedules a single refresh.
                    lastProgress = resistance
                }
            }
        }
    }

    /**
     * Runs on the UI thread and animates the signage to the session's current resistance level,
     * but only when the primary equipment's resistance type is NON_INTERACTIVE.
     */
    class SignageUpdateRunnable(val fragment: PlayFragment) : Runnable {
        override fun run() {
            val primaryEquipment = EquipmentManager.getInstance().primaryEquipment
            val isNonInteractive =
                PlayHelper.resistanceTypeOf(primaryEquipment) == PlayHelper.ResistanceListener.NON_INTERACTIVE
            if (isNonInteractive) {
                fragment.signageTrainingFragment.showResistanceAnimated(fragment.trainingSession().resistanceLevel, false, 0.5f)
            }
        }

    }

    /**
     * Resumes the video on the player fragment's UI thread; nothing happens when there is no
     * player fragment or it has no activity.
     */
    override fun onTrainingResume() {
        Logger.warn("onTrainingResume: ResumeVideo")
        playerFragment?.let {
            Logger.tag("EXODEBUG")
            Logger.debug("resume: ${it.player.currentPosition}")
            it.activity?.runOnUiThread {
                it.player.play()
            }
        }
    }

    /**
     * Pauses the video the same way resume plays it, on the player fragment's UI thread.
     */
    override fun onTrainingPause() {
        Logger.debug("onTrainingPause")
        playerFragment?.let { player ->
            player.activity?.runOnUiThread {
                player.player.pause()
            }
        }
    }

    /**
     * bufferState is reset at once on the calling thread; only the view reset is posted to the UI
     * thread.
     */
    override fun onPlaybackReady() {
        bufferState = PlayMessageType.NONE
        activity?.runOnUiThread(HidePlayMessageTask(this))
        (activity as? TrainingActivity)?.onVideoReady()
    }

    /**
     * Only multiplayer sessions use the inactivity countdown: activity cancels it and inactivity
     * starts it, and isCountdownRunning keeps it from being started or cancelled twice.
     */
    override fun onActivityUpdate(active: Boolean) {
        Logger.debug("on activity update is active $active")
        val timer = inactivityCountdown
        if (active) {
            if (isMultiplayerMode && isCountdownRunning) {
                timer.cancel()
                isCountdownRunning = false
            }
        } else {
            if (isMultiplayerMode && !isCountdownRunning) {
                timer.start()
                isCountdownRunning = true
            }
        }
    }

    /**
     * Progress is shown only while the buffering message is up in a solo session and the activity
     * is not finishing.
     */
    override fun onBufferingProgress(progress: Int) {
        val currentActivity = activity
        if (currentActivity != null && !currentActivity.isFinishing &&
            bufferState == PlayMessageType.BUFFERING && !trainingSession().isMultiplayer
        ) {
            (requireActivity() as TrainingActivity).runOnUiThread(BufferingProgressUpdater(this, progress))
        }
    }


    override fun onTrainingStart() {
        // Passing null makes setImmersiveMode apply the saved immersion preference.
        setImmersiveMode(null)
        playerFragment?.let { player ->
            player.activity?.runOnUiThread {
                player.player.play()
            }
        }
        val charts = chartFragment
        // The speed shown by the charts starts from 0 at training start.
        charts.activity?.runOnUiThread {
            charts.onSpeedChange(0)
        }
        // The map panel gets the route and the rider once the training starts.
        activity?.runOnUiThread { onTrajectoryReady() }
        // In challenge mode the signage panel is toggled once as the training starts.
        if (trainingMode() == TrainingMode.CHALLENGE) {
            signageTrainingFragment.onToggle()
        }
    }

    override fun onControlsExpanded(expanded: Boolean) {
        // Expands the map, chart and resistance panels on the first expansion only; a null
        // mapFragment, as in coaching mode, is skipped.
        if (isAdded && !extendedShown && expanded && context != null) {

            mapFragment?.setPanelState(BaseFragment.PanelState.EXTENDED)
            chartFragment.setPanelState(BaseFragment.PanelState.EXTENDED)
            resistanceFragment.setPanelState(BaseFragment.PanelState.EXTENDED)
            extendedShown = true
        }
    }

    override fun initPlayer() {
        // The guard flags are set before the video is checked, so a null video is logged and not
        // retried on later calls.
        if (!playerStarted) {
            playerStarted = true
            val activity = requireActivity() as TrainingActivity
            if (mediaInitialized == false) {
                mediaInitialized = true

                // The quality comes from the resolution preference, VideoQuality.DEFAULT when
                // unset, and MediaUtils then picks the format this video offers for it.
                val preferences = PreferencesHelper.getPreferences(requireContext())!!
                val selectedQuality = VideoQuality.fromKey(
                    preferences.getString(
                        PreferenceKeys.resolutionKey,
                        VideoQuality.DEFAULT.key
                    )
                )
                activity.video?.let { videoObject ->
                    val format = MediaUtils.findAvailableQuality(videoObject, MediaFormat.fromQuality(selectedQuality))
                    // The player is prepared with the download request for the video, offline mode
                    // from the intent extra (false when absent) and the session's start position
                    // as an Int.
                    playerFragment?.let { fragment ->
                        fragment.prepare(
                            requireContext(),
                            mediaSourceProvider,
                            videoObject,
                            MediaUtils.getMediaUrl(videoObject, format, false),
                            format,
                            activity.downloadRepository.getRequest(
                                videoObject.id
                            ),
                            videoObject.ratio,
                            activity.getIntent().getBooleanExtra(Keys.EXTRA_OFFLINE_MODE, false),
                            trainingSession().startPosition.toInt(),
                            videoObject.duration
                        )
                    }
                } ?: Logger.warn("initPlayer:video is null cannot start player")
            }
        }
    }


    override fun hideAvatar() {
        super.hideAvatar()
        // The base class hides its own state first; the view change is then posted to the UI
        // thread.
        activity?.runOnUiThread(HideAvatarRunnable(this, 2))
    }

    override fun updateElapsedTime() {
        super.updateElapsedTime()
        // The map gets the elapsed time divided by 1000 as an Int, after the base class has
        // updated its own display.
        mapFragment?.updateProgress((trainingSession().elapsedTime / 1000L).toInt())
    }

    override fun openQualitySettings() {
        super.openQualitySettings()
        playerFragment?.let {
            val parentActivity = requireActivity() as TrainingActivity
            // The quality selector opens on the current player with its selected format; nothing
            // opens without a player fragment.
            parentActivity.showQualitySelector(playerFragment, it.selectedMediaFormat)
        }
    }

    /** The training's menu is the play settings (openQualitySettings). */
    override fun showMenu(show: Boolean) {
        if (show) openQualitySettings()
    }

    override fun refreshResistance() {
        resistanceFragment.postResistanceUpdate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val parentActivity = requireActivity() as TrainingActivity

        // The activity is told that the classic player layout is in use.
        parentActivity.layoutMode = PlayerLayout.CLASSIC

        // The inflater is cloned with this fragment's context, and the view is inflated without a
        // parent and not attached; the fragment system attaches the returned root.
        val localInflater = inflater.cloneInContext(context)

        // Coaching mode uses its own layout; every other mode uses the standard player layout.
        val binding = when (trainingMode()) {
            TrainingMode.COACHING -> {
                FragmentPlayerCoachingBinding.bind(
                    localInflater.inflate(R.layout.fragment_player_coaching, null, false)
                )
            }
            else -> {
                FragmentPlayerBinding.bind(localInflater.inflate(R.layout.fragment_player, null, false))
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On the TV flavor the immersive, cast and chat buttons get the styling from ButtonStyler;
        // absent buttons are skipped.
        if ((view.context.applicationContext as BaseApplication).getBuildConfig().flavorType == DeviceType2.JALRILIA_TV) {
            view.findViewById<ImageButton>(R.id.btn_immersive)?.let(ButtonStyler::styleButton)
            view.findViewById<ImageButton>(R.id.btn_cast)?.let(ButtonStyler::styleButton)
            view.findViewById<ImageButton>(R.id.btn_chat)?.let(ButtonStyler::styleButton)
        }

        getView()?.findViewById<ImageButton>(R.id.btn_presentationUsage)?.setOnClickListener(PresentationUsageClickListener(this, 1))

        getView()?.findViewById<ImageButton>(R.id.btn_presentationMode)?.setOnClickListener(PresentationModeClickListener(this))

        // Coaching mode gets no map fragment and no immersive button listener.
        if (trainingMode() != TrainingMode.COACHING) {
            val mapFragmentContainer = getChildFragmentManager()
            val use_osm = PreferencesHelper.getPreferences(requireContext()).getBoolean(
                "use_osm",
                false
            )
            val mapFragment: MapFragment
            // The second map fragment is used when the use_osm preference is on or Google Play
            // services are not available; otherwise the first is used.
            if (use_osm || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) != ConnectionResult.SUCCESS) {
                mapFragment = mapFragmentContainer.fragmentFactory.instantiate(
                    requireContext().classLoader, TrainingMapFragment2::class.java.name
                ) as TrainingMapFragment2
            } else {
                mapFragment = mapFragmentContainer.fragmentFactory.instantiate(
                    requireContext().classLoader, TrainingMapFragment::class.java.name
                ) as TrainingMapFragment
            }
            this.mapFragment = mapFragment
            val transaction = mapFragmentContainer.beginTransaction()
            transaction.replace(R.id.fragment_player_container_map, mapFragment, null)
            transaction.commit()

            getView()?.findViewById<ImageButton>(R.id.btn_immersive)?.let { btnImmersive ->
                btnImmersive.setOnClickListener(ImmersionToggleClickListener(this, btnImmersive))
            }
        }
        val videoObject = video
        val playerFragmentContainer = getChildFragmentManager()

        // The 360 player is chosen per video but kept as its VideoPlayerFragment base. The listener
        // is set before the fragment is added so its first callbacks reach this fragment.
        playerFragment = (if (videoObject.is360() == true) {
            playerFragmentContainer.fragmentFactory.instantiate(
                requireContext().classLoader,
                SphereVideoPlayerFragment::class.java.name
            ) as VideoPlayerFragment
        } else {
            playerFragmentContainer.fragmentFactory.instantiate(
                requireContext().classLoader,
                VideoPlayerFragment::class.java.name
            ) as VideoPlayerFragment
        }).also {
            it.playInterface = this
        }

        val transaction = playerFragmentContainer.beginTransaction()
        transaction.replace(R.id.fragment_player_container_player, playerFragment!!, null)
        transaction.commit()

        // Throws if the layout has no chart fragment with this id; the resistance, timer,
        // dashboard and signage lookups below do the same.
        chartFragment = (getChildFragmentManager().findFragmentById(R.id.chartfragment) as ChartsFragment)

        // The chart update runs on the IO dispatcher in GlobalScope, so it is not cancelled with
        // the fragment; exceptions are logged rather than crashing.
        GlobalScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Logger.error("PlayFragment updates", throwable) },
            block = { ChartUpdateContinuation(this@PlayFragment).run() }
        )

        resistanceFragment = (getChildFragmentManager().findFragmentById(R.id.resistancefragment) as ResistanceFragment).also {
            it.setupResistanceControls()
        }

        // For rowing outside coaching mode the resistance and chart panels are removed from the
        // layout.
        if (video.sport == "rowing" && trainingMode() != TrainingMode.COACHING) {
            resistanceFragment.requireView().visibility = View.GONE
            chartFragment.requireView().visibility = View.GONE
        }

        timerFragment = (getChildFragmentManager().findFragmentById(R.id.timerfragment) as TimerFragment).also {
            // Multiplayer sessions hide the timer's own views and shrink the map markers; the
            // sizes are set on MapFragment itself, so they apply to every map fragment created
            // afterwards.
            if (isMultiplayerMode) {
                it.hideTimerViews()
                MapFragment.userMarkerSize = 50
                MapFragment.ghostMarkerSize = 40
            } else {
                requireActivity() as TrainingActivity
            }
        }
        // The timer's pause button pauses the training, or resumes a pause the user made.
        timerFragment.binding?.pauseButton?.setOnClickListener(ModeClickListener(this, 1))
        timerFragment.binding?.settingsButton?.setOnClickListener(TrainingMenuClickListener(requireActivity() as TrainingActivity))

        // The dashboard is configured for the training mode and the primary equipment type before
        // any data reaches it.
        dashboardFragment = (getChildFragmentManager().findFragmentById(R.id.multiBannerFragment) as DashboardFragment).also {
            it.configure(trainingMode(), equipmentManager.primaryEquipmentType)
        }
        signageTrainingFragment = (getChildFragmentManager().findFragmentById(R.id.signageTrainingFragment) as SignageTrainingFragment)
        getView()?.findViewById<ImageButton>(R.id.btn_chat)?.setOnClickListener(ChatButtonClickListener(this))


        // A multiplayer session starts its inactivity countdown as soon as the view exists;
        // onActivityUpdate cancels it when activity is reported.
        if (isMultiplayerMode && !isCountdownRunning) {
            inactivityCountdown.start()
            isCountdownRunning = true
        }
    }

    /**
     * Null takes the saved immersion preference; the change itself is posted to the UI thread
     * through ImmersionModeRunnable, and requireActivity throws if the fragment is detached.
     */
    fun setImmersiveMode(immersive: Boolean?) {
        val shouldImmersionMode = immersive ?: PreferencesHelper.getPreferences(
            requireContext().applicationContext
        )
            .getBoolean("play_settings_mode_immersion", false)
        requireActivity().runOnUiThread(ImmersionModeRunnable(this, shouldImmersionMode))
    }

    /**
     * Flips the saved immersion preference, applies the new value at once, then stores it with
     * apply, which writes asynchronously.
     */
    fun toggleImmersiveMode() {
        if (context == null) return
        val preferences: SharedPreferences = PreferencesHelper.getPreferences(requireContext())
        val ismmersive = !preferences.getBoolean(
            "play_settings_mode_immersion",
            false
        )
        setImmersiveMode(ismmersive)
        preferences.edit().putBoolean(
            "play_settings_mode_immersion",
            ismmersive
        ).apply()
    }

    override fun onTrainingEnded(isEnd: Boolean) {
        super.onTrainingEnded(isEnd)
        // The base class handles the end of the training first; the screen change is then posted
        // to the UI thread.
        activity?.runOnUiThread(TrainingEndRunnable(this, 1))

    }


    override fun onPause() {
        super.onPause()
        // The countdown is stopped while the screen is paused; onResume does not start it again,
        // that is left to onActivityUpdate.
        if (isMultiplayerMode && isCountdownRunning) {
            inactivityCountdown.cancel()
            isCountdownRunning = false
        }
    }

    override fun onResume() {
        val logger = LogDispatcher
        // Logs the video id together with the multiplayer mode or the training mode's name, then
        // records a coaching or a videos screen view.
        logger.log("Screen training of video n\u00b0${video.id} in ${if (trainingSession().isMultiplayer) { "multi-player mode" } else { trainingMode().trainingName }}", LogLevel.Info)
        logger.logScreenView(requireContext(),
            if (trainingMode() == TrainingMode.COACHING) ScreenTag.COACHING_TRAINING_SCREEN else ScreenTag.VIDEOS_TRAINING_SCREEN)
        super.onResume()
    }

    override fun onDestroy() {
        // The chart fragment is destroyed from here before the base class, which needs
        // chartFragment to have been assigned in onViewCreated.
        chartFragment.onDestroy()
        super.onDestroy()
    }


}
