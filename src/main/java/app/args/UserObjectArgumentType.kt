/*
 * Converts a nullable UserObject navigation argument between route text and Parcelable storage,
 * and exposes the non-null route encoding as serialize.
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
import com.jalrilia.training.user.UserObject

class UserObjectArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<UserObject?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): UserObject? =
        bundle.getParcelable(key)

    /**
     * DECODED_NULL maps to null; any other string is decoded by the converter and cast, throwing
     * ClassCastException if it holds another type.
     */
    override fun parseValue(value: String): UserObject? =
        if (value == DECODED_NULL) {
            null
        } else {
            converter.fromRouteString(value) as UserObject
        }

    override fun put(bundle: Bundle, key: String, value: UserObject?) =
        bundle.putParcelable(key, value)

    /**
     * Takes a non-null UserObject and returns the converter's string escaped by encodeForRoute,
     * the same step the list type applies to each item.
     */
    fun serialize(userObject: UserObject): String =
        encodeForRoute(converter.toRouteString(userObject))

    /**
     * Null is handled here because serialize cannot accept it; every other value goes through
     * serialize.
     */
    override fun serializeValue(value: UserObject?): String =
        if (value == null) ENCODED_NULL else serialize(value)

    override fun get(savedStateHandle: SavedStateHandle, key: String): UserObject? =
        savedStateHandle[key]
}
