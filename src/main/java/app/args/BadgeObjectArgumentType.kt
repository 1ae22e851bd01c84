package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.badge.BadgeObject

class BadgeObjectArgumentType(converter: ParcelableConverter) :
    ArgumentType<BadgeObject?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): BadgeObject? =
        bundle.getParcelable(key)

    override fun fromString(value: String): BadgeObject? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as BadgeObject
        }

    override fun writeValue(bundle: Bundle, key: String, value: BadgeObject?) =
        bundle.putParcelable(key, value)
}
