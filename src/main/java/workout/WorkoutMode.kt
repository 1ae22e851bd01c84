package workout

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.jalrilia.R

/** What a workout's targets are set in; [key] is how the backend names the mode. */
enum class WorkoutMode(val key: String, @StringRes val titleRes: Int) {
    @SerializedName("ftp")
    FTP("ftp", R.string.workout_mode_ftp),

    @SerializedName("pma")
    PMA("pma", R.string.workout_mode_pma),

    @SerializedName("watts")
    WATTS("watts", R.string.workout_mode_watts),

    @SerializedName("speed")
    SPEED("speed", R.string.workout_mode_speed),

    @SerializedName("incline")
    INCLINE("incline", R.string.workout_mode_incline),

    @SerializedName("slope")
    SLOPE("slope", R.string.workout_mode_slope),

    @SerializedName("resistance")
    RESISTANCE("resistance", R.string.workout_mode_resistance)
}
