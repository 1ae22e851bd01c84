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
		// Items follow SessionCountComparator order; a count absent from registry counts as off,
		// both when registered and when read.
		SessionCountToggles(
			enabled = enabled,
			items = SessionCount.entries.sortedWith(SessionCountComparator()),
			registerItem = {
				registerToggle(
					Pair(
						it,
						registry[it] ?: false
					)
				)
			},
			updateItem = {
				updateState(it)
			},
			getItem = {
				Pair(
					it,
					registry[it] ?: false
				)
			}
		)
	}
}
