package videoquality

import app.quality.MediaFormat

/** Told the format the user picks in a [QualityPicker]. */
interface QualityPickerCallback {
    fun onFormatSelected(format: MediaFormat?)
}
