package app.onboarding

import androidx.compose.runtime.MutableState

// Keeps the first selected count, or null when nothing is selected.
private class SessionCountSelector(
	private val sessionCountState: MutableState<Int?>
) : (List<Pair<Int, Boolean>>) -> Unit {
	/**
	 * When several toggles are on, list order decides; an empty list gives null.
	 */
	override fun invoke(newSessionCount: List<Pair<Int, Boolean>>) {
		sessionCountState.value = newSessionCount.firstOrNull {
			it.second
		}?.first
	}
}
