package app.subscription

import Y.F0_2
import Y.l_2

class ComposableUpdateB(
    private val changedFlagC: Int,
    private val changedFlagD: Int,
    private val callbackB: Function0<Unit>,
    private val contentB: Function2<l_2?, Int, Unit>,
    private val flagB: Boolean
) : Function2<l_2?, Int, Unit> {
    /**
     * The incoming changed value is ignored. The first stored flag is sent with its low bit forced
     * on, and the second is sent unchanged.
     */
    override fun invoke(composer: l_2?, changed: Int) {
        SubscriptionComposables.PromoPlanOption(
            changedForMargin = F0_2.a(this.changedFlagC or 1),
            changedForPadding = this.changedFlagD,
            composer,
            onClick = this.callbackB,
            content = this.contentB,
            enabled = this.flagB
        )
    }
}
