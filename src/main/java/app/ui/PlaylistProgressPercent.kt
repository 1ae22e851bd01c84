/*
 * Returns completionPercent divided by 100, read from the held state on every call.
 */
package app.ui

import com.jalrilia.playlist.PlaylistState
import kotlin.jvm.internal.Lambda

internal class PlaylistProgressPercent(private val state: PlaylistState) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return state.completionPercent / 100
    }
}
