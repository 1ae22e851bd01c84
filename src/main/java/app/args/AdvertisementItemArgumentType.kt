package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.advertisement.AdvertisementItem

class AdvertisementItemArgumentType(converter: ParcelableConverter) :
    ArgumentType<AdvertisementItem?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): AdvertisementItem? =
        bundle.getParcelable(key)

    override fun fromString(value: String): AdvertisementItem? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as AdvertisementItem
        }

    override fun writeValue(bundle: Bundle, key: String, value: AdvertisementItem?) =
        bundle.putParcelable(key, value)
}
