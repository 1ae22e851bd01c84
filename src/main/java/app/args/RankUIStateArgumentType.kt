/*
 * Encodes and decodes a nullable RankUIState as a navigation argument, using the converter for the
 * route text and Parcelable storage for Bundle and SavedStateHandle.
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
import com.jalrilia.ranking.RankUIState

class RankUIStateArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<RankUIState?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): RankUIState? =
        bundle.getParcelable(key)

    /**
     * Null and non-null inputs take separate paths: DECODED_NULL returns null directly, and any
     * other string goes to the converter and is cast to RankUIState, throwing ClassCastException
     * on a mismatch.
     */
    override fun parseValue(value: String): RankUIState? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as RankUIState
        }

    override fun put(bundle: Bundle, key: String, value: RankUIState?) =
        bundle.putParcelable(key, value)

    override fun serializeValue(value: RankUIState?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(converter.toRouteString(value))

    /**
     * Returns the value stored under key, or null if nothing is stored there.
     */
    override fun get(savedStateHandle: SavedStateHandle, key: String): RankUIState? =
        savedStateHandle[key]
}
