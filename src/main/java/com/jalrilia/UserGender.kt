package com.jalrilia

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import com.google.gson.annotations.SerializedName

/** The gender of a user; [key] is how the backend names it, [id] its number in forms. */
enum class UserGender(val key: String, val id: Int, @StringRes val nameId: Int) {
    @SerializedName("M")
    MALE("M", 1, R.string.male),

    @SerializedName("F")
    FEMALE("F", 2, R.string.female);

    companion object {
        /** Keeps a selected gender across recreation, by its name. */
        @JvmField
        val saver: Saver<MutableState<UserGender?>, Any> =
            Saver(save = { UserGenderSaver(this, it) }, restore = { UserGenderRestorer(it as String) })
    }
}
