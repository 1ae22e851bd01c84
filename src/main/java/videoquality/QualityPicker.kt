/*
 * Sets up the player's quality toggle group for one video. Buttons appear only for formats the
 * content has, the selected format is checked with fallbacks, and the user's preferred format gets
 * an icon. The QualityToggleListener attached in init writes back selectedFormat and reports
 * choices to the callback, so both classes share selectedFormat.
 */
package videoquality

import android.content.Context
import android.view.View
import com.jalrilia.JalriliaVideoContentObject
import app.quality.MediaFormat
import com.jalrilia.trainingapps.helper.R
import player.PlayerControls

class QualityPicker(
    context: Context,
    val bindings: PlayerControls,
    val callback: QualityPickerCallback,
    val content: JalriliaVideoContentObject,
    var selectedFormat: MediaFormat?,
    userPrefsFormat: MediaFormat?
) {
    init {
        val isQualityButtonVisible = userPrefsFormat in arrayOf(MediaFormat.FHD, MediaFormat.HD, MediaFormat.SD)
        // Only the AUTO button is tested with includeAuto true; the other buttons are tested
        // against the supported set without AUTO.
        bindings.buttonAuto.visibility =
            if (isFormatAvailable(true, MediaFormat.AUTO, content)) View.VISIBLE else View.GONE
        bindings.buttonSd.visibility =
            if (isFormatAvailable(false, MediaFormat.SD, content)) View.VISIBLE else View.GONE
        bindings.buttonHd.visibility =
            if (isFormatAvailable(false, MediaFormat.HD, content)) View.VISIBLE else View.GONE
        bindings.buttonFhd.visibility =
            if (isFormatAvailable(false, MediaFormat.FHD, content)) View.VISIBLE else View.GONE
        // This first check runs before the listener is attached, so it cannot reach the callback.
        syncToggle()

        bindings.toggleGroup.addOnButtonCheckedListener(QualityToggleListener(this))

        // Mark the user's preferred quality with an icon
        if (isQualityButtonVisible) {
            when (userPrefsFormat) {
                MediaFormat.SD -> bindings.buttonSd.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_play_settings, 0, 0, 0
                )

                MediaFormat.HD -> bindings.buttonHd.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_play_settings, 0, 0, 0
                )

                MediaFormat.FHD -> bindings.buttonFhd.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_play_settings, 0, 0, 0
                )

                else -> Unit
            }
        } else {
            // The listener is attached by now, so a check made here can reach
            // QualityToggleListener and the callback.
            syncToggle()
        }
    }

    /**
     * A null selectedFormat leaves the group unchanged. Otherwise the matching button is checked,
     * falling back when the content lacks that format: FHD goes to HD and then to SD, HD or AUTO
     * goes to SD, and any other format goes to SD.
     */
    fun syncToggle() {
        val format = selectedFormat ?: return
        val buttonId = when (format) {
            MediaFormat.SD -> R.id.button_quality_sd
            MediaFormat.HD -> R.id.button_quality_hd
            MediaFormat.FHD -> R.id.button_quality_fhd
            MediaFormat.AUTO -> R.id.button_quality_auto
            else -> null
        }
        bindings.toggleGroup.check(
            when (buttonId) {
                R.id.button_quality_auto -> if (content.hasMediaFormat(MediaFormat.AUTO)) R.id.button_quality_auto else R.id.button_quality_sd
                R.id.button_quality_hd -> if (content.hasMediaFormat(MediaFormat.HD)) R.id.button_quality_hd else R.id.button_quality_sd
                R.id.button_quality_fhd -> when {
                    content.hasMediaFormat(MediaFormat.FHD) -> R.id.button_quality_fhd
                    content.hasMediaFormat(MediaFormat.HD) -> R.id.button_quality_hd
                    else -> R.id.button_quality_sd
                }
                else -> R.id.button_quality_sd
            }
        )
    }

    companion object {
        fun isFormatAvailable(includeAuto: Boolean, format: MediaFormat, content: JalriliaVideoContentObject): Boolean {
            // AUTO with includeAuto false returns false without asking the content.
            if (if (includeAuto) MediaFormat.supportedFormats.contains(format) else (MediaFormat.supportedFormats - MediaFormat.AUTO).contains(format)) {
                return content.hasMediaFormat(format)
            }
            return false
        }
    }
}
