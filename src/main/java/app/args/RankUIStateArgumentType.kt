package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.ranking.RankUIState

class RankUIStateArgumentType(converter: ParcelableConverter) :
    ArgumentType<RankUIState?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): RankUIState? =
        bundle.getParcelable(key)

    override fun fromString(value: String): RankUIState? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as RankUIState
        }

    override fun writeValue(bundle: Bundle, key: String, value: RankUIState?) =
        bundle.putParcelable(key, value)
}
