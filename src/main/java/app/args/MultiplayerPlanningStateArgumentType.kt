/*
 * Turns a nullable MultiplayerPlanningState into route text and back for navigation. The injected
 * converter defines the text format, while the Bundle and SavedStateHandle paths store the object
 * as a Parcelable.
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
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

/**
 * Built around a serializer typed to Parcelable rather than to MultiplayerPlanningState, which is
 * why parseValue must cast its result.
 */
class MultiplayerPlanningStateArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<MultiplayerPlanningState?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): MultiplayerPlanningState? =
        bundle.getParcelable(key)

    override fun parseValue(value: String): MultiplayerPlanningState? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as MultiplayerPlanningState
        }

    override fun put(bundle: Bundle, key: String, value: MultiplayerPlanningState?) =
        bundle.putParcelable(key, value)

    /**
     * A null state yields ENCODED_NULL; the DECODED_NULL check in parseValue is the reverse branch
     * and returns null without touching the converter.
     */
    override fun serializeValue(value: MultiplayerPlanningState?): String =
        if (value == null) ENCODED_NULL else encodeForRoute(converter.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): MultiplayerPlanningState? =
        savedStateHandle[key]
}
