/*
 * Models the two ways to log in, typed credentials or a single provider string, and each one
 * decides its own validity.
 */
package com.jalrilia.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LoginInput : Parcelable {
    abstract val isValid: Boolean

    @Parcelize
    data class InputForm(
        val username: String = "",
        val password: String = ""
    ) : LoginInput() {
        override val isValid: Boolean
            get() = username.isNotEmpty() && password.isNotEmpty()
    }

    @Parcelize
    data class ProviderData(
        val data: String
    ) : LoginInput() {
        /**
         * Blank or whitespace-only data is invalid, while InputForm rejects only empty fields.
         */
        override val isValid: Boolean
            get() = !data.isNullOrBlank()
    }
}
