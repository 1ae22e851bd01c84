package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.challenge.EventUIState

class EventUIStateArgumentType(converter: ParcelableConverter) :
    ArgumentType<EventUIState?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): EventUIState? =
        bundle.getParcelable(key)

    override fun fromString(value: String): EventUIState? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as EventUIState
        }

    override fun writeValue(bundle: Bundle, key: String, value: EventUIState?) =
        bundle.putParcelable(key, value)
}
