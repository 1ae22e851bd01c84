/*
 * Pairs a badge's unlocked and locked image URLs, read by Gson and made Parcelable.
 */
package com.jalrilia.badge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImagesBadge(
    @SerializedName("unlocked") var imageUrlUnlocked: String,
    @SerializedName("locked") var imageUrlLocked: String
) : Parcelable {
    /**
     * Builds an instance with both URLs empty.
     */
    constructor() : this("", "")
}
