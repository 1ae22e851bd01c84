package unnamed

import android.widget.TextView
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.R

/**
 * Shows the range a bar of the filter screen selects under it: [range] 0 to 4 are the ranges of
 * [FilterActivity.FilterRange] in their order (duration, distance, speed, power, slope), 5 the
 * difficulty levels.
 */
class RangeChangeListener(private val range: Int, private val activity: FilterActivity) : OnRangeSeekbarChangeListener {
    override fun valueChanged(minValue: Number, maxValue: Number) {
        val label = activity.findViewById<TextView>(LABELS[range])
        if (range < FilterActivity.FilterRange.entries.size) {
            FilterActivity.updateRangeLabel(activity, FilterActivity.FilterRange.entries[range], label, minValue.toDouble(), maxValue.toDouble())
        } else {
            label.text = "${minValue.toInt()} - ${maxValue.toInt()}"
        }
    }

    private companion object {
        val LABELS = intArrayOf(
            R.id.filterDurationValue, R.id.filterDistanceValue, R.id.filterAverageSpeedValue,
            R.id.filterAverageWattValue, R.id.filterPositiveSlopeValue, R.id.filterDifficultyValue
        )
    }
}
