package dashboard

import com.google.gson.annotations.SerializedName

/**
 * The value shown largest on the dashboard during a training.
 */
enum class MainDataDashboard {
    @SerializedName("watts") WATTS,
    @SerializedName("speed") SPEED
}
