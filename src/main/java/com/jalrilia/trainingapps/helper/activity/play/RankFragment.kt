/*
 * Shows a ranked list of players during training in a collapsible panel, and puts live stats and
 * voice state into each row. submitList takes the contributor list and writes the local user's
 * distance, speed, cadence and power into that user's row. It also works out every other rider's
 * distance gap, sets speaking and mute flags, then posts RankListUpdateRunnable to the UI thread.
 * expand, collapse, toggle and setState run the panel height animations and rotate the header
 * icon, and the expanded field records the result. updatePlayers turns a tapped row position into
 * PlayData comparison targets, and audioListener toggles Agora audio muting for a tapped player.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.anim.CollapseListener
import app.ui.anim.ExpandListener
import app.ui.anim.ExpandableLayout
import app.ui.anim.PendingStateListener
import app.ui.anim.RestoreStateListener
import app.ui.binding.ListScreenBinding
import com.jalrilia.trainingapps.helper.activity.play.BaseFragment.PanelState
import io.agora.rtc2.IRtcEngineEventHandler
import logging.AppLogger
import ui.mate.MateAdapter
import app.core.TrainingMode
import app.play.callbacks.PlayData
import app.play.callbacks.RankClickListener
import app.play.callbacks.RankFragmentBase
import app.play.callbacks.RankListUpdateRunnable
import app.play.callbacks.RankRefreshRunnable
import prefkeys.PreferenceKeys
import preferences.PreferencesHelper
import race.data.Player
import race.data.PlayerMute
import app.play.listeners.Contributors
import app.core2.Activity2
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import app.state.UserContext

class RankFragment : RankFragmentBase() {
    lateinit var binding: ListScreenBinding
    lateinit var animationSlide: ExpandableLayout
    lateinit var rankAdapter: MateAdapter
    var layoutManager: LinearLayoutManager? = null

    val columnCount: Int = 2

    var volumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>? = null

    var userRank = 0
    var userIndex = 0
    var expanded = false

    lateinit var playData: PlayData

    var pendingCount = 0

    lateinit var applicationStateHandler: ApplicationStateHandler
    lateinit var userContext: UserContext

    /**
     * Holds the list from the latest submitList call, and updatePlayers indexes into it.
     */
    var rankItems: List<Player> = listOf()

    val ownItems = arrayListOf<Player>()
    /**
     * Keeps one PlayerMute per userId across submitList calls, so each group is created once, the
     * first time that user appears.
     */
    val seenGroups = arrayListOf<PlayerMute>()
    val highlightedIds = arrayListOf<Int>()

    /**
     * Casts the host activity, so reading this requires the fragment to be attached to a
     * TrainingActivity.
     */
    val trainingMode: TrainingMode
        get() = (requireActivity() as TrainingActivity).getTrainingMode()

    /**
     * While the panel is expanded, COLLAPSED requests are ignored, so here only toggle() can close
     * an expanded panel; EXTENDED always runs expand() again.
     */
    fun setState(state: PanelState) {
        if (expanded && state == PanelState.COLLAPSED) return
        expanded = when (state) {
            PanelState.EXTENDED -> {
                expand()
                true
            }
            PanelState.COLLAPSED -> {
                collapse()
                false
            }
        }
    }

    fun expand() {
        // The height animation runs only while the toggle view is enabled, but the icon rotation
        // below runs either way.
        if (animationSlide.toggleView!!.isEnabled) {
            val from: Int = animationSlide.container.height
            val to = 1
            // Animates the container from its current height down to 1 px over 250 ms, and
            // CollapseListener is attached to this animator.
            val animator = animationSlide.createHeightAnimator(from, to)
            animator.addListener(CollapseListener(animationSlide))
            animator.duration = 250
            animator.start()
        }
        val animation: Animation = RotateAnimation(
            180f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 250
        binding.icon.startAnimation(animation)
        // Sets the final rotation so the icon stays at 90 degrees after the 180-to-360 animation
        // ends.
        binding.icon.rotation = 90f
    }

    fun collapse() {
        if (animationSlide.toggleView!!.isEnabled) {
            val from: Int = 1
            // Grows from 1 px back to the layout's stored currentHeight, the reverse of expand().
            val to = animationSlide.currentHeight
            val animator = animationSlide.createHeightAnimator(from, to)
            animator.addListener(ExpandListener(animationSlide))
            animator.duration = 250
            animator.start()
        }
        val animation: Animation = RotateAnimation(
            180f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 250
        binding.icon.startAnimation(animation)
        // Leaves the icon at 270 degrees after the 180-to-0 rotation.
        binding.icon.rotation = 270f
    }

    /**
     * Position 0 clears both metrics. Any other position p uses row p-1, from rankItems when
     * ghosts are disabled or from Contributors.items otherwise. So p must be at most the size of
     * the list in use, or indexing throws.
     */
    fun updatePlayers(clickPosition: Int) {
        when (clickPosition) {
            0 -> {
                playData.primaryMetric = null
                playData.secondaryMetric = null
            }
            // Tapping the first row compares against that row alone: there is no primary metric
            // and the segment count is 1.
            1 -> {
                playData.primaryMetric = null
                playData.segmentCount = 1
                playData.secondaryMetric =
                    if (AgoraEngineWrapper.ghostsDisabled) rankItems[clickPosition - 1].toParticipant()
                    else Contributors.items[clickPosition - 1]

                if (AgoraEngineWrapper.ghostsDisabled) {
                    playData.otherDistance = rankItems[clickPosition - 1].data.distanceWithOther
                }
            }
            else -> {
                // From position 2 upward, the top row is the primary metric. For example, p=3
                // makes rankItems[0] primary and rankItems[2] secondary, and the segment count
                // becomes rankItems[2].rank, or 3 when ghosts are enabled.
                playData.primaryMetric =
                    if (AgoraEngineWrapper.ghostsDisabled) rankItems[0].toParticipant()
                    else Contributors.items[0]

                playData.segmentCount =
                    if (AgoraEngineWrapper.ghostsDisabled) rankItems[clickPosition - 1].rank else clickPosition

                playData.secondaryMetric =
                    if (AgoraEngineWrapper.ghostsDisabled) rankItems[clickPosition - 1].toParticipant()
                    else Contributors.items[clickPosition - 1]

                if (AgoraEngineWrapper.ghostsDisabled) {
                    playData.otherDistance = rankItems[clickPosition - 1].data.distanceWithOther
                }
                if (AgoraEngineWrapper.ghostsDisabled) {
                    // targetPower takes the leader's distance gap, not a power reading.
                    playData.targetPower = rankItems[0].data.distanceWithOther
                }
            }
        }
    }

    /**
     * Does nothing unless the layout is already animating. If up is true, it shrinks the current
     * height by the delta over 1000 ms; otherwise it returns to collapsedHeight.
     */
    fun animateSlideBy(oldItemViewHeightDelta: Int, up: Boolean) {
        if (up) {
            if (animationSlide.animating) {
                val currentHeight: Int = animationSlide.currentHeight
                val toHeight = currentHeight - oldItemViewHeightDelta
                val animator = animationSlide.createHeightAnimator(currentHeight, toHeight)
                animator.addListener(PendingStateListener(animationSlide, toHeight))
                animator.duration = 1000
                animator.start()
            }
        } else if (animationSlide.animating) {
            val currentHeight: Int = animationSlide.currentHeight
            val toHeight: Int = animationSlide.collapsedHeight
            val animator = animationSlide.createHeightAnimator(currentHeight, toHeight)
            animator.addListener(RestoreStateListener(animationSlide))
            animator.duration = 1000
            animator.start()
        }
    }

    /**
     * Returns true when the local Agora channel is joined, or when the group's own isMute flag is
     * true; a null group gives false.
     */
    fun shouldShowGroup(mute: PlayerMute?): Boolean {
        if (mute == null) return false
        val activity = requireActivity() as TrainingActivity
        val rtcState = activity.playManager.agoraChannel
        return (rtcState?.joined == true) || mute.isMute == true
    }

    fun submitList(contributors: ArrayList<Player>, distance: Int, speed: Float, cad: Int, power: Int) {
        try {
            // Replaced before the loop, so updatePlayers sees this list even if the loop throws
            // part way.
            rankItems = contributors
            var pos = 0
            var requiredDifference = false
            contributors.forEach { participant ->
                var group: PlayerMute? = seenGroups.find { it.userId == participant.userId }
                if (group == null) {
                    group = PlayerMute(participant.userId).apply { isMute = shouldShowGroup(this) }
                    seenGroups.add(group)
                }
                // A null loaded user compares as id 0. Any row with that id gets the fresh local
                // stats and is marked as the local user.
                if ((participant.userId) == (userContext.apiLoadedUser?.id ?: 0)) {
                    participant.data.distance = distance.toFloat()
                    participant.data.speedKm = speed
                    participant.data.cadence = cad
                    participant.data.power = power
                    participant.markAsMe()
                    val myGroup = seenGroups.find { it.userId == participant.userId }
                    participant.isMute = shouldShowGroup(myGroup)
                    userRank = participant.rank
                    userIndex = pos
                    // Appended on every call that contains the local user, and never cleared here.
                    ownItems.add(participant)
                } else {
                    if (highlightedIds.contains(participant.userId)) participant.isFollow = true
                    // A positive gap means the other rider is ahead. For example, 520 against a
                    // local 500 gives 20, which falls in 7..45 and sets requiredDifference.
                    val distanceDifference = participant.data.distance - distance
                    participant.data.distanceWithOther = distanceDifference
                    if (distanceDifference.toDouble() in 7.0..45.0) requiredDifference =
                        true
                    val newGroup = seenGroups.find { it.userId == participant.userId }
                    participant.isMute = shouldShowGroup(newGroup)
                }
                // isSpeak is only ever set to true here. A matching uid with volume above 0 marks
                // that player, and uid 0 marks the local user's row.
                if (volumeInfos != null) {
                    for (volumeInfo in volumeInfos!!) {
                        AppLogger.logger.debug("volume UID: " + volumeInfo.uid + "  " + volumeInfo.volume)
                        if (volumeInfo.uid == participant.userId && volumeInfo.volume > 0) {
                            participant.isSpeak = true
                        }
                        AppLogger.logger.debug("volume info: " + volumeInfo.uid + "  " + volumeInfo.volume)
                        // uid 0 stands for the local user
                        if (volumeInfo.uid == 0 && volumeInfo.volume > 0) {
                            if (participant.userId == (userContext.apiLoadedUser?.id ?: 0)) {
                                participant.isSpeak = true
                            }
                        }
                    }
                }
                // In coaching mode every row gets the current interval's value as its target.
                if (trainingMode == TrainingMode.COACHING) {
                    participant.targetCoachingValue =
                        playData.currentInterval().value
                }
                pos++
            }
            val activity = requireActivity() as TrainingActivity
            // isRunning is true only if at least one other rider's gap was within 7..45 in this
            // list.
            activity.playManager.isRunning = requiredDifference

            // An empty list skips the UI refresh. Any exception in this method is logged, which
            // leaves earlier rows already changed.
            if (rankItems.isNotEmpty()) {
                this.activity?.runOnUiThread(RankListUpdateRunnable(this))
            }
        } catch (e: java.lang.Exception) {
            AppLogger.logger.logException(e, "crash submit list")
        }
    }

    /**
     * Flips the panel with no guard, unlike setState.
     */
    fun toggle() {
        expanded = if (expanded) {
            collapse()
            false
        } else {
            expand()
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ListScreenBinding.inflate(layoutInflater, container, false)
        // The layout gets the expanded value as it stands at this point, before the preference is
        // read below.
        animationSlide = ExpandableLayout(binding.title, binding.screenTrainingBackgroundListRankLinearLayout, expanded)
        val mContext = context
        if (mContext != null) {
            // The panel starts expanded unless the hide-ranks preference is set.
            expanded = !PreferencesHelper.getPreferences(mContext)
                .getBoolean(PreferenceKeys.choiceHideRanksKey, false)
        }
        // applicationStateHandler is lateinit, so it must be assigned before the view is created.
        val currentState = applicationStateHandler.state.value
        userContext = currentState.userContext

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener on detach stops clicks from reaching requireActivity() after the
        // fragment leaves its activity.
        audioListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setOnClickListener(RankClickListener(this))
        // Handler() binds to the calling thread's looper, here the main thread, and runs the first
        // refresh after one second.
        Handler().postDelayed(RankRefreshRunnable(this), 1000)
    }

    var audioListener: MateAdapter.OnMateClickListener? =
        object : MateAdapter.OnMateClickListener {
            // Acts only when audio is connected and a channel exists. It flips the tapped player
            // between muted and unmuted.
            override fun onItemClick(position: Int, participant: Activity2) {
                AppLogger.logger.info(participant.name + " has the " + position + "1 position and produce " + participant.power + " watts")
                val trainingPlayManager = (requireActivity() as TrainingActivity).playManager
                if (trainingPlayManager.isAudioConnected()) {
                    val state = trainingPlayManager.agoraChannel
                    if (state != null) {
                        val owner = trainingPlayManager.userContext.apiLoadedUser
                        val ownerId = owner?.id // Handle null owner safely
                        // A muted player is unmuted, and any other player is muted. The local
                        // user's own row switches the local stream, and other rows switch that
                        // uid's remote stream.
                        if (participant.status === Activity2.ActivityStatus.MUTE) {
                            if (ownerId == participant.id) {
                                state.engine.muteLocalAudioStream(false)
                            } else {
                                state.engine.muteRemoteAudioStream(participant.id.toString().toInt(), false)
                            }
                            // Updates the player's stored mute state to match the engine call
                            // above.
                            TrainingPlayManager.applyMuteStatus(participant, false)
                        } else {
                            if (ownerId == participant.id) {
                                state.engine.muteLocalAudioStream(true)
                            } else {
                                state.engine.muteRemoteAudioStream(
                                    participant.id.toString().toInt(), true
                                )
                            }
                            TrainingPlayManager.applyMuteStatus(participant, true)
                        }
                    }
                }
            }
        }
}
