/*
 * Carries a nullable list of UserObject as one navigation argument. serializeValue brackets the
 * escaped items joined by encodedComma, parseValue strips the brackets and splits on commas, and
 * the Bundle path stores a Parcelable array list.
 */
package app.args

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.encodedComma
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.jalrilia.training.user.UserObject

class UserObjectListArgumentType(converter: DestinationsNavTypeSerializer<Parcelable>) :
    DestinationsNavType<List<UserObject>?>() {

    val converter: DestinationsNavTypeSerializer<Parcelable> = converter

    override fun get(bundle: Bundle, key: String): List<UserObject>? =
        bundle.getParcelableArrayList(key)

    override fun parseValue(value: String): List<UserObject>? =
        if (value == DECODED_NULL) {
            null
        } else {
            // An empty list serializes to "[]" because joinToString over no items is empty, so
            // this branch returns an empty list without splitting.
            if (value == "[]") {
                ArrayList<UserObject>()
            } else {
                // Drop the surrounding delimiters, then decode each item
                val inner = value.subSequence(1, value.length - 1)
                // Example: "[a,b]" loses its first and last characters to become "a,b", which
                // splits into "a" and "b"; each is passed to the converter and cast to UserObject.
                inner.split(",").map { converter.fromRouteString(it) as UserObject }
            }
        }

    /**
     * The list must be an ArrayList or null, since the cast throws ClassCastException for any
     * other List implementation.
     */
    override fun put(bundle: Bundle, key: String, value: List<UserObject>?) =
        bundle.putParcelableArrayList(key, value as ArrayList<UserObject>?)

    override fun serializeValue(value: List<UserObject>?): String =
        if (value == null) ENCODED_NULL else "[" + value.joinToString(encodedComma) { encodeForRoute(converter.toRouteString(it)) } + "]"

    override fun get(savedStateHandle: SavedStateHandle, key: String): List<UserObject>? =
        savedStateHandle[key]
}
