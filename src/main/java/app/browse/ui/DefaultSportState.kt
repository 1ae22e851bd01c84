/*
 * Gives a fresh sport state starting at CYCLING, the saveable initial sport.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.training.JalriliaSport

fun defaultSportState(): MutableState<JalriliaSport> {
    return mutableStateOf(JalriliaSport.CYCLING)
}
