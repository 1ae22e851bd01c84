package app.subscription

import Y.F0_2
import Y.l_2

class ComposableUpdateA(
    private val changedFlagA: Int,
    private val changedFlagB: Int,
    private val callbackA: Function0<Unit>,
    private val contentA: Function2<l_2?, Int, Unit>,
    private val flagA: Boolean
) : Function2<l_2?, Int, Unit> {
    /**
     * The incoming changed value is ignored. The first stored flag is sent with its low bit forced
     * on, and the second is sent unchanged.
     */
    override fun invoke(composer: l_2?, changed: Int) {
        SubscriptionComposables.PlanOption(
            changedForMargin = F0_2.a(this.changedFlagA or 1),
            changedForPadding = this.changedFlagB,
            composer,
            onClick = this.callbackA,
            content = this.contentA,
            enabled = this.flagA,
        )
    }
}
