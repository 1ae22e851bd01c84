/*
 * Returns the state's completionPercent divided by 100, reading it afresh on each call.
 */
package app.ui

import com.jalrilia.playlist.PlaylistState
import kotlin.jvm.internal.Lambda

internal class PlaylistPercentProvider(private val state: PlaylistState) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return state.completionPercent / 100
    }
}
