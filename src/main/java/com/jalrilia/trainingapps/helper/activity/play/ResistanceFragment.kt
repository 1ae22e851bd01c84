/*
 * Shows a resistance panel: a percent label, an animated progress bar and four step buttons. The
 * starting value comes from the primary equipment's level. Each button press goes through
 * adjustResistance, which checks the target power limit, clamps the value to 0..200, steps the
 * equipment and redraws through showResistance. showResistance keeps lastProgress so each
 * animation starts where the last one ended. binding exists only after onCreateView has built a
 * view, and the other threads reach the UI only by posting runnables to the activity.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.ui.binding.FragmentResistanceBinding
import app.play.callbacks.UpdateResistanceText
import app.play.callbacks.UpdateStatsText
import com.jalrilia.content.VideoCoaching
import com.jalrilia.equipment.Equipment2
import app.core.BaseApplication
import app.core.DeviceType2
import data.DataSource
import equipment.EquipmentManager
import app.ui.anim.ButtonStyler

class ResistanceFragment : BaseFragment(BaseFragment.FragmentType.RESISTANCE) {
    val baseResistance = 100
    val equipment = EquipmentManager.getInstance().primaryEquipment
    /**
     * Maps the equipment level to a percent: a treadmill at level 4 gives 100 + 4*5 = 120, other
     * equipment at level 4 gives (4 + 10) * 10 = 140, and no equipment gives 100.
     */
    var resistance = if (equipment != null) {
        var r = equipment.level
        r = if (equipment.type == Equipment2.EquipmentType.TYPE_TREADMILL) {
            baseResistance + r * 5
        } else {
            (r + 10) * 10
        }
        r.toInt()
    } else {
        baseResistance
    }
    val throttle = DataSource()
    var lastProgress: Int = 0
    val intervalMs = 1000L
    lateinit var binding: FragmentResistanceBinding
    var registeredControlFocusables: ArrayList<View>? = null

    var listener: ResistanceListener? = null

    // True when the resistance panel must not be shown for the current equipment and video.
    fun isResistanceLocked(): Boolean {
        // With no primary equipment the panel is always locked.
        EquipmentManager.getInstance().primaryEquipment ?: return true
        // A rowing machine is locked unless the current video is coaching or manual mode is on;
        // otherwise the lock follows isControllable.
        if (AgoraEngineWrapper.currentVideo !is VideoCoaching &&
            EquipmentManager.getInstance().primaryEquipment!!.type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE &&
            !EquipmentManager.getInstance().isManualMode()) {
            return true
        }
        return !EquipmentManager.getInstance().primaryEquipment!!.isControllable
    }

    /** The panel this fragment shows. */
    fun resistanceView(): View = binding.root

    fun setControlsFocusable(focusable: Boolean) {
        // Does nothing while the fragment has no activity; otherwise it sets the four step buttons
        // by id.
        activity ?: return
        val view = resistanceView()
        view.findViewById<ImageButton>(R.id.incr).isFocusable = !focusable
        view.findViewById<ImageButton>(R.id.decr).isFocusable = !focusable
        view.findViewById<ImageButton>(R.id.decresistance_race).isFocusable = !focusable
        view.findViewById<ImageButton>(R.id.incresistance_race).isFocusable = !focusable
    }

    fun adjustResistance(increase: Float) {
        val equipment = equipment ?: return
        // The target power limit is ±20 on a treadmill and ±10 on other equipment.
        val equipmentMinSpeed = if (equipment.type === Equipment2.EquipmentType.TYPE_TREADMILL) 20 else 10
        // A press is dropped once targetPower has reached the limit in its direction, e.g. an
        // increase on a treadmill at targetPower 20.
        if (increase < 0 && EquipmentManager.getInstance().targetPower <= -equipmentMinSpeed)
            return
        if (increase > 0 && EquipmentManager.getInstance().targetPower >= equipmentMinSpeed)
            return
        // Each unit of increase moves the shown value by 10: 190 + 10 = 200, while 200 + 10 = 210
        // clamps back to 200.
        resistance += (increase * 10).toInt()
        // Clamping bounds only the shown value; the equipment is still stepped below even when the
        // value was already at a bound.
        resistance = when {
            resistance < 0 -> 0
            resistance > 200 -> 200
            else -> resistance
        }
        // An increase steps the equipment's resistance up and a decrease down. Zero does neither
        // but still redraws.
        if (increase > 0) {
            EquipmentManager.getInstance().increaseResistance()
        } else if (increase < 0) {
            EquipmentManager.getInstance().decreaseResistance()
        }
        showResistance(resistance)
    }

    /** Wires the step buttons: each press steps the resistance by one. */
    fun setupResistanceControls() {
        binding.panel.increaseButton.setOnClickListener { adjustResistance(1f) }
        binding.panel.decreaseButton.setOnClickListener { adjustResistance(-1f) }
        binding.panel.raceIncreaseButton.setOnClickListener { adjustResistance(1f) }
        binding.panel.raceDecreaseButton.setOnClickListener { adjustResistance(-1f) }
    }

    /** Shows the resistance with its target offset (admin users), on the UI thread. */
    fun showAdminValues() {
        activity?.runOnUiThread(UpdateStatsText(this))
    }

    fun postResistanceUpdate() {
        // Posts the primary equipment's current level, cut to an Int, to the UI thread; it does
        // nothing if there is no equipment or no activity.
        val equipment = EquipmentManager.getInstance().primaryEquipment ?: return
        var level: Int = equipment.level.toInt()
        activity?.runOnUiThread(UpdateResistanceText(this, equipment, level))
    }

    fun showResistance(value: Int) {
        // A value of 120 shows as "120 %".
        binding.panel.percentText.text = "%1s %%".format(value)
        // lastProgress starts at 0, so the first draw animates up from zero.
        ObjectAnimator.ofInt(binding.panel.resistanceBar, "progress", lastProgress, value).start()
        lastProgress = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a current entry no view is made and binding stays unset, so members that read
        // binding must not run.
        EquipmentManager.getInstance().findCurrentEntry() ?: return null
        val activity = requireActivity() as TrainingActivity
        val themedInflater = inflater.cloneInContext(context)
        rootView = themedInflater.inflate(R.layout.fragment_resistance, container, false)
        binding = FragmentResistanceBinding.inflate(inflater, container, false)

        val application = context?.applicationContext as? BaseApplication
        // Only the TV build flavor gets styled step buttons.
        if (application != null && application.getBuildConfig().flavorType == DeviceType2.JALRILIA_TV) {
            ButtonStyler.styleButton(binding.panel.increaseButton)
            ButtonStyler.styleButton(binding.panel.decreaseButton)
            ButtonStyler.styleButton(binding.panel.raceIncreaseButton)
            ButtonStyler.styleButton(binding.panel.raceDecreaseButton)
        }
        // isResistanceLocked returns true when there is no primary equipment, so the !! runs only
        // when equipment is present. A rowing video also hides the panel on equipment without the
        // slope feature.
        if (isResistanceLocked() || (activity.selectedVideo?.sport == "rowing" &&
            !EquipmentManager.getInstance().primaryEquipment!!.hasFeature(Equipment2.EquipmentFeature.FEATURE_SLOPE))) {
            resistanceView().visibility = View.GONE
        }
        return binding.root
    }
}
