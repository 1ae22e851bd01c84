package app.browse.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.training.JalriliaContent

/**
 * This returns a fresh state starting at JalriliaContent.DEFAULT, used as the initial saveable
 * content.
 */
fun defaultContentState(): MutableState<JalriliaContent> {
    return mutableStateOf(JalriliaContent.DEFAULT)
}
