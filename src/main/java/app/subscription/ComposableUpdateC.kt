package app.subscription

import Y.F0_2
import Y.l_2

class ComposableUpdateC(private val changedFlagE: Int) : Function2<l_2?, Int, Unit> {
    /**
     * Ignores the incoming changed value and resends the stored flag with the low bit set.
     */
    override fun invoke(composer: l_2?, changed: Int) {
        SubscriptionComposables.SubscriptionContent(F0_2.a(this.changedFlagE or 1), composer)
    }
}
