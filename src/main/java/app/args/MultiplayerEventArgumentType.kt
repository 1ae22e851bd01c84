/*
 * Serializes and restores a nullable MultiplayerEvent as a navigation argument, pairing the
 * converter's string form for routes with plain Parcelable storage in a Bundle or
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
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class MultiplayerEventArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<MultiplayerEvent?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    /**
     * Bundle reads and writes skip the converter entirely and rely on MultiplayerEvent being
     * Parcelable; a missing key gives null.
     */
    override fun get(bundle: Bundle, key: String): MultiplayerEvent? =
        bundle.getParcelable(key)

    override fun parseValue(value: String): MultiplayerEvent? =
        if (value == DECODED_NULL) {
            null
        } else {
            // A non-null string goes straight to the converter, and the Parcelable it returns is
            // cast, which throws if the type does not match.
            converter.fromRouteString(value) as MultiplayerEvent
        }

    override fun put(bundle: Bundle, key: String, value: MultiplayerEvent?) =
        bundle.putParcelable(key, value)

    override fun serializeValue(value: MultiplayerEvent?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(converter.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): MultiplayerEvent? =
        savedStateHandle[key]
}
