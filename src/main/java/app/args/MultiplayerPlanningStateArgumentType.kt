package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

class MultiplayerPlanningStateArgumentType(converter: ParcelableConverter) :
    ArgumentType<MultiplayerPlanningState?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): MultiplayerPlanningState? =
        bundle.getParcelable(key)

    override fun fromString(value: String): MultiplayerPlanningState? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as MultiplayerPlanningState
        }

    override fun writeValue(bundle: Bundle, key: String, value: MultiplayerPlanningState?) =
        bundle.putParcelable(key, value)
}
