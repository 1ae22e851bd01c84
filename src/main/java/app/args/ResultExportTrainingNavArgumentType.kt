/*
 * Moves a nullable ResultExportTrainingNav between its navigation route string and Bundle or
 * SavedStateHandle storage, with the injected Parcelable serializer producing and parsing the
 * string.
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
import com.jalrilia.trainingLog.ResultExportTrainingNav

class ResultExportTrainingNavArgumentType(
    converter: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<ResultExportTrainingNav?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    /**
     * The Bundle path needs no converter: the object is read back as a Parcelable under key, and
     * put writes it the same way, null included.
     */
    override fun get(bundle: Bundle, key: String): ResultExportTrainingNav? =
        bundle.getParcelable(key)

    override fun parseValue(value: String): ResultExportTrainingNav? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as ResultExportTrainingNav
        }

    override fun put(bundle: Bundle, key: String, value: ResultExportTrainingNav?) =
        bundle.putParcelable(key, value)

    /**
     * serializeValue and parseValue make up the route round trip; a non-null value is converted
     * first and then escaped by encodeForRoute.
     */
    override fun serializeValue(value: ResultExportTrainingNav?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(converter.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): ResultExportTrainingNav? =
        savedStateHandle[key]
}
