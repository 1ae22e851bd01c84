package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.playlist.PlaylistState

class PlaylistStateArgumentType(converter: ParcelableConverter) :
    ArgumentType<PlaylistState?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): PlaylistState? =
        bundle.getParcelable(key)

    override fun fromString(value: String): PlaylistState? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as PlaylistState
        }

    override fun writeValue(bundle: Bundle, key: String, value: PlaylistState?) =
        bundle.putParcelable(key, value)
}
