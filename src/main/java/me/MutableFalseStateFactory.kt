/*
 * Each call creates a new false state. neverEqualPolicy treats every write as a change, even one
 * that stores an unchanged value.
 */
package me

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

object MutableFalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false, neverEqualPolicy())
    }
}
