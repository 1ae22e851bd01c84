/*
 * Toggle handler that ignores its Boolean argument and sets the view model's new interface flag to
 * the negation of the captured state's showNewInterface.
 */
package app.settings.tv

import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel

internal class MetricToggleLambda(
    private val `$state`: SettingsTvState,
    private val `$viewModel`: SettingsTvScreenViewModel,
) : Function1<Boolean, Unit> {
    override operator fun invoke(it: Boolean) {
        `$viewModel`.setNewInterfaceEnabled(enabled = !`$state`.showNewInterface)
    }
}
