@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.tv

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SettingsContentLambda(
    private val `$$changed`: Int,
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(
        `$composer`: Composer?,
        `$changed`: Int?,
    ) {
        // The Int passed to invoke is unused. The captured flags get bit 0 set so DirectionArrows
        // recomposes rather than skips.
        DirectionArrows(
            `$composer` = `$composer`,
            `$changed` = updateChangedFlags(`$$changed` or 0b0001),
        )
    }
}
