/*
 * Stores a chosen video quality as its MediaFormat value under the resolution key, then publishes
 * the quality to the selected-quality state.
 */
package app.training

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.quality.MediaFormat
import prefkeys.PreferenceKeys
import util.map.VideoQuality

private class SavePreferenceLambda(
    private val preferences: SharedPreferences,
    private val selectedQuality: MutableState<VideoQuality>
) : (VideoQuality) -> Unit {

    override fun invoke(quality: VideoQuality) {
        val mediaFormat = MediaFormat.fromQuality(quality)

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit()
            .putString(PreferenceKeys.resolutionKey, mediaFormat.value)
            .apply()

        selectedQuality.value = quality
    }
}
