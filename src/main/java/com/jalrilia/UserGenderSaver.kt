/*
 * Saves Compose state as the UserGender constant's name, or null when no gender is set.
 */
package com.jalrilia

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

object UserGenderSaver : Function2<SaverScope, MutableState<UserGender?>, Any?> {
    override fun invoke(
        scope: SaverScope,
        state: MutableState<UserGender?>
    ): Any? {
        return state.value?.name
    }
}
