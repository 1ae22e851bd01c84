/*
 * Shows the training's chart panel. It inflates the chart layout into a ChartsBinding, hosts a
 * Highcharts view, and sets labels and visibility for the training mode and equipment. While the
 * training runs, onDataPlayUpdateUi and onSpeedChange plot the speed against elapsed time or
 * distance. updateChart works out the zoomed x window and the progress, and hands every view
 * change to a UI-thread runnable. updateGhosts and updateButtonVisibility toggle the ghost panel
 * and the extend button. Most methods read the TrainingActivity's play manager, mode and selected
 * video, so they need the fragment attached to that activity.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.play.callbacks.PlayData
import app.play.callbacks.PlayDataUpdate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import data.DataSource
import binding.ChartsBinding
import com.jalrilia.trainingapps.helper.activity.play.StatsBinding
import app.play.callbacks.FragmentClickListener2
import callbacks.ChartRangeTask
import app.play.callbacks.MapActionTask
import app.play.callbacks.CoachingTextUpdate
import app.play.callbacks.ShowChartsRunnable
import charts.ChartHolder
import race.data.Player
import animation.ViewAnimations
import com.highsoft.highcharts.core.HIChartView
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoObject
import com.jalrilia.equipment.Equipment2
import com.jalrilia.trainingapps.helper.R
import app.play.callbacks.ExpandClickListener
import app.core.TrainingMode
import equipment.EquipmentManager
import java.util.AbstractMap
import java.util.HashMap

open class ChartsFragment : BaseFragment(BaseFragment.FragmentType.CHART) {

    /**
     * Created in onCreateView and added inside dataListDivider; reading it before then throws.
     */
    lateinit var chartView: HIChartView
    var chartHolder: ChartHolder? = null
    /**
     * While true, updateChart stops after posting its map or chart runnable and computes no range
     * or progress.
     */
    var chartReady = false

    /** Set by PlayChartUpdater: a rowing video shows no chart. */
    var rowingMode = false

    /**
     * These three cast the host to TrainingActivity. requireActivity throws when the fragment is
     * detached, and any other host fails the cast.
     */
    fun getConfig() = (requireActivity() as TrainingActivity).playManager

    fun getMode() = (requireActivity() as TrainingActivity).trainingMode

    fun getVideo() = (requireActivity() as TrainingActivity).selectedVideo

    val offsetTop = 55

    val offsetBottom = 50

    val dataSource = DataSource()

    var animate = true

    val viewAnimations = ViewAnimations

    val clickListener = ExpandClickListener(this, 0)

    val imageViews = hashMapOf<String, ImageView>()

    lateinit var binding: ChartsBinding

    /**
     * Destroys the chart view of chartHolder, if a holder has been set, before the fragment itself
     * is torn down.
     */
    final override fun onDestroy() {
        chartHolder?.let {
            val chart = it.chartView
            chart.destroy()
        }
        super.onDestroy()
    }

    /**
     * Slides the rank panel by the data list container's height, in the direction given by whether
     * the panel is now extended.
     */
    final override fun onPanelStateChanged(state: BaseFragment.PanelState) {
        super.onPanelStateChanged(state)
        activity?.let {
            (it as TrainingActivity).trainingFragment.rankFragment?.animateSlideBy(
                binding.dataListContainer.height,
                state == BaseFragment.PanelState.EXTENDED)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val unused = requireActivity() as TrainingActivity

        val baseView = inflater.cloneInContext(context)
            .inflate(R.layout.fragment_charts, container, false)

        baseView.apply {
            val animandContainer = required<ConstraintLayout>(R.id.animandContainer)
            val coachname = required<TextView>(R.id.coachname)
            val fragmentCoachingIcon2 = required<ImageView>(R.id.fragmentCoachingIcon2)
            // Lookups whose result is not kept still make inflation fail early if the layout lacks
            // those views.
            required<ConstraintLayout>(R.id.multiplayerStats)
            required<ConstraintLayout>(R.id.multiplayerGhostInfoPanelExtended)
            val avatar = required<ImageView>(R.id.avatar)
            val closeButton = required<ImageButton>(R.id.closeButton)
            val headR = required<ImageView>(R.id.headR)
            // The left section's child views are looked up inside it, and its root must be a
            // ConstraintLayout for the StatsBinding cast.
            val leftSection = required<View>(R.id.leftSection).run {
                required<View>(R.id.barLeft)
                val textLeft = required<TextView>(R.id.textLeft)
                required<View>(R.id.leftSpacer)
                val valueLeft = required<TextView>(R.id.valueLeft)
                StatsBinding(this as ConstraintLayout, textLeft, valueLeft)
            }
            val rightSection = required<View>(R.id.rightSection)

            required<ImageView>(R.id.headL)
            val infoPremium = required<ImageView>(R.id.infoPremium)
            required<ConstraintLayout>(R.id.multiplayerGhostInfoPanel)

            val dataList = required<TextView>(R.id.dataList)
            val dataListContainer = required<ConstraintLayout>(R.id.dataListContainer)
            val dataListInfo = required<TextView>(R.id.dataListInfo)
            val dataListClose = required<ImageButton>(R.id.dataListClose)
            val dataListDivider = required<FrameLayout>(R.id.dataListDivider)
            val chartTitle = required<TextView>(R.id.chartTitle)
            val chartOptions = required<ImageButton>(R.id.chartOptions)
            required<ImageButton>(R.id.chartMode)
            required<View>(R.id.chartWidget)

            // The inflated root itself must be a FrameLayout or this cast throws.
            binding = ChartsBinding(
                this as FrameLayout, animandContainer, coachname,
                fragmentCoachingIcon2, avatar, closeButton, headR, leftSection, rightSection,
                infoPremium, dataList, dataListContainer, dataListInfo, dataListClose,
                dataListDivider, chartTitle, chartOptions
            )
        }

        contentView = binding.root

        //CHART VIEW INIT
        chartView = HIChartView(requireActivity())
        // The chart is a child of the divider container, so it follows that container's visibility
        // and position.
        binding.dataListDivider.addView(chartView)

        // Coaching only hides the premium badge. Every other mode hides the coach's name and
        // avatar, and hides the whole panel when the primary equipment is a rowing machine.
        if (getConfig().trainingMode == TrainingMode.COACHING) {
            binding.infoPremium.visibility = View.GONE
        } else {


            // The null check must come first because the equipment's type is read from the same
            // primaryEquipment.
            if (EquipmentManager.getInstance().primaryEquipment != null && EquipmentManager.getInstance().primaryEquipment.type == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE) {
                binding.root.visibility = View.GONE
            }
            binding.coachname.visibility = View.INVISIBLE
            binding.avatar.visibility = View.INVISIBLE
        }

        val chartButtonListener = FragmentClickListener2(0, this)

        binding.closeButton.setOnClickListener(chartButtonListener)

        // contentView is set above, before createPanelView builds the view that is returned.
        return createPanelView()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In coaching, the left section shows a top text and a help text. The treadmill strings
        // are used when equipmentType equals "treadmill", and the bike strings for any other
        // value.
        activity?.let { if ((it as TrainingActivity).trainingMode == TrainingMode.COACHING) {
            // This cast throws if the current video is not a VideoCoaching.
            val data = AgoraEngineWrapper.video as VideoCoaching
            val main = data.equipmentType == "treadmill"
            binding.leftSection.valueLeft.setText(resources.getString(if (main) R.string.coaching_top_treadmill else R.string.coaching_top_bike))
            binding.leftSection.textLeft.setText(resources.getString(if (main) R.string.coaching_help_treadmill else R.string.coaching_help_bike))
            binding.leftSection.root.visibility = View.VISIBLE
        }}
    }

    fun updateButtonVisibility() {
        activity?.let {
            val mode = (it as TrainingActivity).trainingMode
            // Videos shorter than 10 minutes (discovery) or 5 km (challenge) have no extend button
            if ((mode == TrainingMode.DISCOVERY && getVideo()!!.duration < 10 * 60) || (mode == TrainingMode.CHALLENGE && getVideo()!!.distance < 5000)) {
                // Example: a discovery video of 540 (below 600) or a challenge of 4000 (below
                // 5000) hides the button. Otherwise the button gets the expand listener, and
                // hideExtend can still hide it.
                binding.dataListClose.visibility = View.GONE
            } else {
                binding.dataListClose.setOnClickListener(clickListener)

                if (getConfig().hideExtend) {
                    binding.dataListClose.visibility = View.GONE
                }
            }
        }
    }

    /** The race's riders (ranked, then the live ones); the ghost panel shows while there are any. */
    var ghosts: List<Player> = emptyList()

    fun updateGhosts(players: ArrayList<Player>) {
        ghosts = players
        // Only ghosts is updated when the fragment is detached or has no view; the panel itself is
        // changed through runOnUiThread.
        activity?.runOnUiThread {
            view?.findViewById<View>(R.id.multiplayerGhostInfoPanel)?.visibility = if (players.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Plots [speed] on the profile's x: the elapsed time, or the distance (km) where the profile is by distance (the start plots 0). */
    fun onSpeedChange(speed: Int) {
        // Example: an elapsed time of 90000 plots at x = 90, and a user distance of 2500 plots at
        // 2.5. With no chartHolder the point is dropped.
        val x = if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) getConfig().elapsedTime / 1000f
            else getConfig().playData.userDistance / 1000f
        chartHolder?.addPoint(x, speed.toFloat())
    }

    /** Shows the slope and the value to the next section or interval, on the UI thread, and plots the ride's speed. */
    fun onDataPlayUpdateUi(playData: PlayData) {
        activity?.runOnUiThread(PlayDataUpdate(this, playData))
        onSpeedChange(playData.speedValue.toInt())
    }

    fun updateChart() {
        // One of the two runnables is posted on every call, even when the range work below is
        // skipped.
        if (getConfig().multiplayerActive && !getConfig().lobbyUsesElapsed) {
            requireActivity().runOnUiThread(ShowChartsRunnable(this))
        } else {
            requireActivity().runOnUiThread(MapActionTask(this, 0))
        }
        // Without a holder, or once the chart is flagged ready, no range or progress is computed.
        if (chartReady || chartHolder == null) {
            return
        }

        val realConfig = getConfig()

        val elapsedTime = realConfig.playData.elapsedTime.toFloat()
        val distance = realConfig.playData.userDistance
        val progress: Float

        // Zoomed, the x axis shows a window of 600 over time or 5000 over distance around the
        // position, capped at the video's length. Unzoomed, progress is the position over the
        // whole length.
        if (chartHolder?.zoomed == true) {

            // Discovery and coaching are plotted over time, the other modes over distance
            val wantedDistance =
                if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) 600f else 5000f
            val wantedDuration =
                if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) 60f else 500f
            val durationOffset =
                if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) 540f else 4500f
            val targetDistanceOrDuration =
                (if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) getVideo()!!.duration else getVideo()!!.distance).toFloat()
            val useVal =
                if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) elapsedTime else distance


            // The visible window starts scrolling once the position passes the lead-in
            var xMax = wantedDistance
            // There are three cases. Up to the lead-in (60 or 500) the window starts at 0. Near
            // the end it is pinned to finish at the target. Otherwise it trails the position by
            // the lead-in and reaches 540 or 4500 ahead.
            var xMin = 0f
            if (useVal <= wantedDuration) {
                if (targetDistanceOrDuration <= xMax) {
                    xMax = targetDistanceOrDuration
                }
            } else if (useVal + durationOffset >= targetDistanceOrDuration) {
                // Example over time with a target of 1800: at 1300, 1300 + 540 reaches 1800, so
                // the window is 1200 to 1800. A target of 400 gives 0 to 400.
                if (targetDistanceOrDuration > xMax) {
                    xMin = targetDistanceOrDuration - xMax
                }
                xMax = targetDistanceOrDuration
            } else {
                // Example: at 500 of a 1800 target, the window is 440 to 1040.
                xMin = useVal - wantedDuration
                xMax = useVal + durationOffset
            }
            activity?.runOnUiThread(ChartRangeTask(this, xMin, xMax))
            // Progress is the position's fraction of the visible window: 500 in a window of 440 to
            // 1040 gives 60 / 600 = 0.1.
            progress =
                ((if (getMode() == TrainingMode.DISCOVERY || getMode() == TrainingMode.COACHING) elapsedTime else distance) - xMin) / (xMax - xMin)
        } else if (getMode() != TrainingMode.DISCOVERY && getMode() != TrainingMode.COACHING) {
            // Unzoomed example: a distance of 2500 on a video of 5000 gives 0.5.
            progress = distance / getVideo()!!.distance
        } else {
            progress = elapsedTime / getVideo()!!.duration
        }
        // Without a context, a range task may already have been posted, but no coaching text
        // update is.
        if (context == null) {
            return
        }

        // The coaching text receives the progress together with the play manager it was derived
        // from.
        activity?.runOnUiThread(CoachingTextUpdate(this, progress, realConfig))

    }

    /**
     * Finds a view by id and returns it as the requested type. A missing view throws a
     * NullPointerException naming the resource, so an incomplete layout fails while the panel is
     * built.
     */
    private fun <T : View?> View.required(id: Int): T {
        return findViewById<View?>(id) as? T ?: throw NullPointerException(
            "Missing required view with ID: "
                    + resources.getResourceName(id)
        )
    }
}
