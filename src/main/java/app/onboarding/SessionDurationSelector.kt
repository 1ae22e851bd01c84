package app.onboarding

import androidx.compose.runtime.MutableState

// Keeps the first selected duration, or null when nothing is selected.
private class SessionDurationSelector(
	private val sessionDurationState: MutableState<String?>
) : (List<Pair<String, Boolean>>) -> Unit {
	/**
	 * When several toggles are on, the earliest in the list wins; an empty list gives null.
	 */
	override fun invoke(newSessionDuration: List<Pair<String, Boolean>>) {
		sessionDurationState.value = newSessionDuration.firstOrNull {
			it.second
		}?.first
	}
}
