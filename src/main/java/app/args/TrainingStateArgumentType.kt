package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.encoding.encode
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.common.ui.TrainingState

class TrainingStateArgumentType(converter: ParcelableConverter) :
    ArgumentType<TrainingState?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): TrainingState? =
        bundle.getParcelable(key)

    override fun fromString(value: String): TrainingState? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as TrainingState
        }

    override fun writeValue(bundle: Bundle, key: String, value: TrainingState?) =
        bundle.putParcelable(key, value)

    fun serialize(trainingState: TrainingState?): String =
        if (trainingState == null) {
            ""
        } else {
            converter.serialize(trainingState).encode()
        }
}
