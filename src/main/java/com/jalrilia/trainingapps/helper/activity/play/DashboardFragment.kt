/*
 * Shows the live training metrics. onCreateView picks the treadmill or the standard dashboard
 * layout from a stored preference, configure labels the speed unit, and updateData hands each
 * PlayData to a DashboardUpdater on the UI thread. The public counters, last values and miss
 * counts are kept here as fragment state. nextMissCount gives the rule for advancing a miss count.
 */
package com.jalrilia.trainingapps.helper.activity.play

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.TrainingMode
import com.jalrilia.equipment.Equipment2
import androidx.fragment.app.Fragment
import app.play.callbacks.DashboardUpdater
import app.play.callbacks.PlayData
import checksum.UnitFormatter
import com.jalrilia.trainingapps.helper.R
import equipment.EquipmentManager

class DashboardFragment : Fragment() {

    @JvmField
    val preferences = UnitFormatter.getInstance()

    @JvmField
    var firstCounter = 0
    @JvmField
    var secondCounter = 0
    @JvmField
    var thirdCounter = 0
    @JvmField
    var fourthCounter = 0
    @JvmField
    var fifthCounter = 0
    @JvmField
    var sixthCounter = 0
    @JvmField
    var seventhCounter = 0
    @JvmField
    var ratio = 0f
    @JvmField
    var rootView: View? = null
    /** The inflated dashboard (set in onCreateView). */
    val v: View get() = rootView!!

    // The last shown lap count, speed, heart rate and power, and the readings missed since each.
    var lastLapCount = 0
    var lapCountMisses = 0
    var lastSpeed = 0f
    var speedMisses = 0
    var lastHeartRate = 0
    var heartRateMisses = 0
    var lastPower = 0f
    var powerMisses = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The main_metric_display preference chooses the layout. When it was never stored, it
        // defaults to true only if the primary equipment's type key is "treadmill".
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())

        val display = sharedPref.getBoolean(
            "main_metric_display",
            EquipmentManager.getInstance().primaryEquipment != null && EquipmentManager.getInstance().primaryEquipment.type.equipmentTypeKey == "treadmill"
        )

        val unused: TrainingActivity = requireActivity() as TrainingActivity
        val baseView = inflater.cloneInContext(context)
            .inflate(if (display) R.layout.new_dashboard_treadmill else R.layout.new_dashboard, container, false)
        // Kept so that v, and through it configure, can reach the views; calling configure before
        // this throws.
        rootView = baseView
        return baseView
    }

    /** Labels the speed for the training's equipment before the first data arrive. */
    fun configure(mode: TrainingMode, equipmentType: Equipment2.EquipmentType) {
        v.findViewById<TextView>(R.id.textViewSpeedUnit).text = preferences.speedUnitLabel(equipmentType)
    }

    /** Shows the play data's metrics; the views are updated on the UI thread. */
    fun updateData(playData: PlayData, playManager: TrainingPlayManager) {
        // The update is posted to the UI thread, and it is dropped when the fragment is detached.
        activity?.runOnUiThread(DashboardUpdater(this, playData, playManager))
    }

    companion object {
        /**
         * Returns 0 when intensityLevel is positive. It counts up by one while threshold is
         * positive and the count is below 4, and otherwise keeps the count. Example: counter 3,
         * intensity 0 and threshold 1 give 4, and the next such call stays at 4; any positive
         * intensity resets it to 0.
         */
        @JvmStatic
        fun nextMissCount(intensityLevel: Int, threshold: Int, counter: Int): Int = when {
            intensityLevel > 0 -> 0
            threshold > 0 && counter < 4 -> counter + 1
            else -> counter
        }
    }
}
