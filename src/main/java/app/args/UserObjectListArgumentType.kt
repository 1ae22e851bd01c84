package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.training.user.UserObject

class UserObjectListArgumentType(converter: ParcelableConverter) :
    ArgumentType<List<UserObject>?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): List<UserObject>? =
        bundle.getParcelableArrayList(key)

    override fun fromString(value: String): List<UserObject>? =
        if (value == "") {
            null
        } else {
            if (value == "") {
                ArrayList<UserObject>()
            } else {
                // Drop the surrounding delimiters, then decode each item
                val inner = value.subSequence(1, value.length - 1)
                inner.split("").map { converter.deserialize(it) as UserObject }
            }
        }

    override fun writeValue(bundle: Bundle, key: String, value: List<UserObject>?) =
        bundle.putParcelableArrayList(key, value as ArrayList<UserObject>?)
}
