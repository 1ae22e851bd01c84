/*
 * Converts a nullable TrainingState for navigation like the other argument types, but splits route
 * encoding into a public serialize method that serializeValue calls for non-null values.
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
import com.jalrilia.common.ui.TrainingState

class TrainingStateArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<TrainingState?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): TrainingState? =
        bundle.getParcelable(key)

    override fun parseValue(value: String): TrainingState? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as TrainingState
        }

    override fun put(bundle: Bundle, key: String, value: TrainingState?) =
        bundle.putParcelable(key, value)

    /**
     * Converts a state and then escapes it for use in a route; a null state gives an empty string
     * rather than ENCODED_NULL, and only direct callers reach that branch, since serializeValue
     * handles null first.
     */
    fun serialize(trainingState: TrainingState?): String =
        if (trainingState == null) {
            ""
        } else {
            encodeForRoute(converter.toRouteString(trainingState))
        }

    /**
     * Null yields ENCODED_NULL here, so serialize's empty-string result never reaches the route
     * through this method.
     */
    override fun serializeValue(value: TrainingState?): String =
        if (value == null) ENCODED_NULL else serialize(value)

    override fun get(savedStateHandle: SavedStateHandle, key: String): TrainingState? =
        savedStateHandle[key]
}
