package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.encoding.encode
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.training.user.UserObject

class UserObjectArgumentType(converter: ParcelableConverter) :
    ArgumentType<UserObject?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): UserObject? =
        bundle.getParcelable(key)

    override fun fromString(value: String): UserObject? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as UserObject
        }

    override fun writeValue(bundle: Bundle, key: String, value: UserObject?) =
        bundle.putParcelable(key, value)

    fun serialize(userObject: UserObject): String =
        converter.serialize(userObject).encode()
}
