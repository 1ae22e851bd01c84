/*
 * Click handler that forwards UnitType.IMPERIAL to the captured onUnitSelected callback and
 * nothing else.
 */
package app.settings.tv

import com.jalrilia.metric.UnitType

internal class ImperialUnitsClickLambda(
    private val `$onUnitSelected`: Function1<UnitType, Unit>,
) : Function0<Unit> {
    override operator fun invoke() {
        `$onUnitSelected`(UnitType.IMPERIAL)
    }
}
