/*
 * Maps a heart-rate mode to its label text by resolving the mode's labelRes through the given
 * context.
 */
package app.heartrate

import android.content.Context

class ResourceStringMapper(private val context: Context) : (HeartRateMode) -> String {
    override fun invoke(mode: HeartRateMode): String {
        return String.format(context.getString(mode.labelRes))
    }
}
