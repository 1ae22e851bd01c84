/*
 * Suspends while passing false to updateBooleanState on the given flag state.
 */
package me

import androidx.compose.runtime.MutableState

suspend fun ClearFlagAction(flagState: MutableState<Boolean>) {
  flagState.updateBooleanState(false)
}
