package com.jalrilia.api.personnalchallenge

import android.os.Parcelable
import d9.b_2
import kotlinx.parcelize.Parcelize

/**
 * Fields are private, so other code cannot read them directly.
 */
@Parcelize
data class BraleLio(
    @b_2("type") private val type: String,
    @b_2("duration") private val duration: String,
    @b_2("objective") private val objective: Long) : Parcelable
