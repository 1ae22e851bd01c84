package app.challenge.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Tracks the remaining time stored in the UI.
 */

/**
 * Creates a state that holds the remaining time and updates it every second.
 *
 * @param millisUntilFinished Initial duration in milliseconds.
 * @return State containing the countdown time in milliseconds.
 */
@Composable
fun rememberTimer(millisUntilFinished: Long): MutableState<Long> {
	// A new duration makes a fresh initializer; otherwise the remembered one is reused.
	val initializer = remember(millisUntilFinished) { ColorSupplier(millisUntilFinished) }
	// With no input keys, the initializer runs only when nothing was saved or restored, so a
	// changed duration alone does not reset the stored value.
	val remainingTime = rememberSaveable(init = initializer)
	// Keyed on the duration and the 1000 ms step: a new duration cancels the running effect
	// and starts the coroutine again.
	LaunchedEffect(millisUntilFinished, 1000L) {
		pollingCoroutine(remainingTime, millisUntilFinished, 1000L)
	}
	return remainingTime
}
