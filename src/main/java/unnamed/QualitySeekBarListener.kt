/*
 * Maps the bar's position to a label and writes it into the filter screen's quality text each time
 * the position changes.
 */
package unnamed

import android.widget.SeekBar
import android.widget.TextView
import com.jalrilia.trainingapps.helper.FilterActivity
import com.jalrilia.trainingapps.helper.R

/** Names the video quality the filter screen's quality bar is at (all, medium, good, excellent). */
class QualitySeekBarListener(private val activity: FilterActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val label = when (progress) {
            0 -> R.string.filter_quality_all
            1 -> R.string.filter_quality_medium
            // Position 2, and any other value not listed, reads as good.
            3 -> R.string.filter_quality_excellent
            else -> R.string.filter_quality_good
        }
        activity.findViewById<TextView>(R.id.filterVideoQuality).setText(label)
    }

    /**
     * Only the position matters, so touch start and stop need no handling.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
