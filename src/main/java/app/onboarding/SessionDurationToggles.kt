package app.onboarding

import androidx.compose.runtime.Composable
import com.jalrilia.SessionDuration

private class SessionDurationTogglesContent(
	private val enabled: Boolean
) {
	@Composable
	operator fun invoke(
		registry: Map<String, Boolean>,
		registerToggle: (Pair<String, Boolean>) -> Unit,
		updateState: (Pair<String, Boolean>) -> Unit
	) {
		// Items follow their declared order; a duration absent from registry counts as
		// off, both when registered and when read.
		SessionDurationToggles(
			enabled = enabled,
			items = SessionDuration.entries.sortedBy { it.ordinal },
			registerToggle = {
				registerToggle(
					Pair(
						it,
						registry[it] ?: false
					)
				)
			},
			onToggle = {
				updateState(it)
			},
			getState = {
				Pair(
					it,
					registry[it] ?: false
				)
			},
		)
	}
}
