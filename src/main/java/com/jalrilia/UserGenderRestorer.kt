/*
 * Rebuilds saved Compose state from a UserGender name, with neverEqualPolicy so every assignment
 * counts as a change; an unknown name throws IllegalArgumentException.
 */
package com.jalrilia

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

object UserGenderRestorer : Function1<String, MutableState<UserGender?>> {
    override fun invoke(value: String): MutableState<UserGender?> {
        val userGender = UserGender.valueOf(value)
        return mutableStateOf(userGender, neverEqualPolicy())
    }
}
