package app.subscription

import Y.F0_2
import Y.l_2

class ComposableUpdateD(
    private val callbackD: Function0<Unit>,
    private val changedFlagF: Int,
    private val changedFlagG: Int
) : Function2<l_2?, Int, Unit> {
    /**
     * Ignores the incoming changed value. Only the first stored flag gets its low bit forced on.
     */
    override fun invoke(composer: l_2?, changed: Int) {
        SubscriptionComposables.DismissableDialog(
            changedForMargin = F0_2.a(this.changedFlagF or 1),
            changedForPadding = this.changedFlagG,
            composer,
            onDismiss = this.callbackD
        )
    }
}
