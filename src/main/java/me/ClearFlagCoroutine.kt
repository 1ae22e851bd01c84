/*
 * Suspending action that resets the shared Boolean flag state to false.
 */
package me

import androidx.compose.runtime.MutableState

class ClearFlagCoroutine(private val flagState: MutableState<Boolean>) {
    suspend operator fun invoke(){
        flagState.updateBooleanState(false)
    }
}
