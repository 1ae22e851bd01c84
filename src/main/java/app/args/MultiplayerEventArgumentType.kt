package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class MultiplayerEventArgumentType(converter: ParcelableConverter) :
    ArgumentType<MultiplayerEvent?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): MultiplayerEvent? =
        bundle.getParcelable(key)

    override fun fromString(value: String): MultiplayerEvent? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as MultiplayerEvent
        }

    override fun writeValue(bundle: Bundle, key: String, value: MultiplayerEvent?) =
        bundle.putParcelable(key, value)
}
