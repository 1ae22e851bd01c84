/*
 * Holds one integer read from the JSON field video_time, with generated equality.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BroadCastDataResponse (

    @SerializedName("video_time")
    val videoTime : Int
):Serializable
