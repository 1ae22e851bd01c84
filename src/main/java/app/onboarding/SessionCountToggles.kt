package app.onboarding

import androidx.compose.runtime.Composable
import com.jalrilia.SessionCount

private class SessionCountTogglesContent(
	private val enabled: Boolean
) {
	@Composable
	operator fun invoke(
		registry: Map<Int, Boolean>,
		registerToggle: (Pair<Int, Boolean>) -> Unit,
		updateState: (Pair<Int, Boolean>) -> Unit
	) {
		// Items follow their count order; a count absent from registry counts as off,
		// both when registered and when read.
		SessionCountToggles(
			enabled = enabled,
			items = SessionCount.entries.sortedBy { it.count },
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
			}
		)
	}
}
