package app.settings.tv

import androidx.compose.runtime.Composable

internal class SettingsContentLambda(
    private val `$$changed`: Int,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The captured flags are not read; DirectionArrows recomposes.
        DirectionArrows()
    }
}
