package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.api.personnalchallenge.BraleLioResponse

class BraleLioResponseArgumentType(converter: ParcelableConverter) :
    ArgumentType<BraleLioResponse?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): BraleLioResponse? =
        bundle.getParcelable(key)

    override fun fromString(value: String): BraleLioResponse? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as BraleLioResponse
        }

    override fun writeValue(bundle: Bundle, key: String, value: BraleLioResponse?) =
        bundle.putParcelable(key, value)
}
