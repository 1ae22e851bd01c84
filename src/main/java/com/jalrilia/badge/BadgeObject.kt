/*
 * Models one badge that Gson reads under the JSON keys given in SerializedName, made Parcelable by
 * Parcelize. The unlock date and percent are nullable, and the images come from the images_url
 * object.
 */
package com.jalrilia.badge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BadgeObject(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("description") var description: String,
    @SerializedName("action") var action: String,
    @SerializedName("category") var category: String,
    @SerializedName("unlocked_date") var unlockedDate: Long?,
    @SerializedName("unlocked_percent") var unlockedPercent: Long?,
    @SerializedName("images_url") var imagesBadge: ImagesBadge
) : Parcelable
