/*
 * Turns a checked quality button into a MediaFormat, stores it in the picker's selectedFormat and
 * passes it to the callback; unchecks are ignored.
 */
package videoquality

import com.google.android.material.button.MaterialButtonToggleGroup
import app.quality.MediaFormat
import com.jalrilia.trainingapps.helper.R

class QualityToggleListener(val owner: QualityPicker) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        if (isChecked) {
            val qualityFormat = when (checkedId) {
                R.id.button_quality_auto -> MediaFormat.AUTO
                R.id.button_quality_sd -> MediaFormat.SD
                R.id.button_quality_hd -> MediaFormat.HD
                R.id.button_quality_fhd -> MediaFormat.FHD
                else -> null
            }

            // An unknown button id stores null and skips the callback.
            owner.selectedFormat = qualityFormat

            if (qualityFormat != null) {
                owner.callback.onFormatSelected(qualityFormat)
            }
        }
    }
}
