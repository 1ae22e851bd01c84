/*
 * Parcelable value with type, duration and objective, whose private fields Gson maps under those
 * JSON names.
 */
package com.jalrilia.api.personnalchallenge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BraleLio(
    @SerializedName("type") private val type: String,
    @SerializedName("duration") private val duration: String,
    @SerializedName("objective") private val objective: Long) : Parcelable
