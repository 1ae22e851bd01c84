/*
 * Names the two event modes; Gson maps each to the same lowercase string its value holds.
 */
package com.jalrilia.challenge

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class EventMode(val value: String) {
    @SerializedName("multimode")
    MULTI_MODE("multimode"),

    @SerializedName("scenic")
    SCENIC("scenic");
}
