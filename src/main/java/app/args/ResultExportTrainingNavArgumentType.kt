package app.args

import android.os.Bundle
import android.os.Parcelable
import app.converters.ParcelableConverter
import app.navargs.ArgumentType
import app.navargs.Converter
import com.jalrilia.trainingLog.ResultExportTrainingNav

class ResultExportTrainingNavArgumentType(
    converter: ParcelableConverter
) : ArgumentType<ResultExportTrainingNav?>(true) {

    val converter: Converter<Parcelable> = converter

    override fun readValue(bundle: Bundle, key: String): ResultExportTrainingNav? =
        bundle.getParcelable(key)

    override fun fromString(value: String): ResultExportTrainingNav? =
        if (value == "") {
            null
        } else {
            converter.deserialize(value) as ResultExportTrainingNav
        }

    override fun writeValue(bundle: Bundle, key: String, value: ResultExportTrainingNav?) =
        bundle.putParcelable(key, value)
}
