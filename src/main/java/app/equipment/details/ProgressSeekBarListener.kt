/*
 * While the bar moves, labelPref23 shows progress plus one, so 0 reads as 1. When touch ends, the
 * raw progress is stored as strideEffortCoefficient and needsSave is set.
 */
package app.equipment.details

import android.widget.SeekBar

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class ProgressSeekBarListener(private val owner: MyEquipmentDetails) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        owner.binding.labelPref23.text = (progress + 1).toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            owner.jalriliaProfile.strideEffortCoefficient = seekBar.progress
            owner.needsSave = true
        }
    }
}
