package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.common.Country

class CountryArgumentType(converter: ParcelableConverter) :
    ArgumentType<Country?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): Country? =
        bundle.getParcelable(key)

    override fun fromString(value: String): Country? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as Country
        }

    override fun writeValue(bundle: Bundle, key: String, value: Country?) =
        bundle.putParcelable(key, value)
}
