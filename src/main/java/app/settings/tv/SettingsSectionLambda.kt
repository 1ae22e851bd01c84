/*
 * Wrapper holding a title resource, an icon resource and changed flags, which draws TitleValueText
 * with them when it is invoked with a composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.tv

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SettingsSectionLambda(
    private val `$titleRes`: Int,
    private val `$iconRes`: Int,
    private val `$$changed`: Int,
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(
        `$composer`: Composer?,
        `$changed`: Int?,
    ) {
        // The incoming changed argument is unused. Instead, the captured flags are sent after bit
        // 0b0001 is set and the result goes through updateChangedFlags.
        TitleValueText(
            titleRes = `$titleRes`,
            iconRes = `$iconRes`,
            `$composer` = `$composer`,
            `$changed` = updateChangedFlags(`$$changed` or 0b0001),
        )
    }
}
