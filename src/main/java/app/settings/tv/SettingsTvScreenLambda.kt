/*
 * Stores the arguments of a SettingsSection call along with its changed and default flags, and
 * replays that call with a given composer when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.tv

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SettingsTvScreenLambda(
    private val `$actions`: AppTheme,
    private val `$section`: PlayStateListener,
    private val `$showNewInterface`: Boolean,
    private val `$$changed`: Int,
    private val `$$default`: Int,
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(
        `$composer`: Composer?,
        `$changed`: Int?,
    ) {
        // showNewInterface fills the showAdminSettings parameter. The incoming changed argument is
        // unused, and the captured flags are passed instead, with bit 0b0001 set.
        SettingsSection(
            actions = `$actions`,
            section = `$section`,
            showAdminSettings = `$showNewInterface`,
            `$composer` = `$composer`,
            `$changed` = updateChangedFlags(`$$changed` or 0b0001),
            `$default` = `$$default`,
        )
    }
}
