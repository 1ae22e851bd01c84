/*
 * Provides the navigation argument conversions for a nullable PlaylistState, leaving the
 * object-to-string work to the converter and storing the object as a Parcelable in a Bundle or
 * SavedStateHandle.
 */
package app.args

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.jalrilia.playlist.PlaylistState

class PlaylistStateArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<PlaylistState?>() {

    /**
     * Public, so code outside the class can reach it; inside, only parseValue and serializeValue
     * use it.
     */
    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): PlaylistState? =
        bundle.getParcelable(key)

    override fun parseValue(value: String): PlaylistState? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as PlaylistState
        }

    override fun put(bundle: Bundle, key: String, value: PlaylistState?) =
        bundle.putParcelable(key, value)

    /**
     * The converter's output is escaped by encodeForRoute before it goes into the route; null is
     * written as ENCODED_NULL instead.
     */
    override fun serializeValue(value: PlaylistState?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(converter.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): PlaylistState? =
        savedStateHandle[key]
}
