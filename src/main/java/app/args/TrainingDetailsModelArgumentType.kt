package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.training.TrainingDetailsModel

class TrainingDetailsModelArgumentType(converter: ParcelableConverter) :
    ArgumentType<TrainingDetailsModel?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): TrainingDetailsModel? =
        bundle.getParcelable(key)

    override fun fromString(value: String): TrainingDetailsModel? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as TrainingDetailsModel
        }

    override fun writeValue(bundle: Bundle, key: String, value: TrainingDetailsModel?) =
        bundle.putParcelable(key, value)
}
