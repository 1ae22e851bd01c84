package com.jalrilia.subscription

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.JalriliaProduct
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.subscription.InAppProductMapper
import app.subscription.SubscriptionRepository
import com.jalrilia.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubscriptionViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    private val applicationMonitoring: ApplicationMonitoring,
    private val service: SubscriptionRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Starts as an empty list, so observers see no products until one is published.
     */
    private val _subscriptionState =
        MutableStateFlow(emptyList<SubscriptionProduct>())
    val subscriptionState = _subscriptionState.asStateFlow()

    /**
     * Starts as Resource.Idle, before any user state has been requested.
     */
    private val _userState = MutableStateFlow<Resource<UserState>>(Resource.Idle)
    val userState = _userState.asStateFlow()


    companion object {
        // @JvmStatic lets Java callers use this as a static method on the class.
        @JvmStatic
        fun resolveProductId(mapper: InAppProductMapper, product: JalriliaProduct): String? {
            // Returns the formatted price of the first offer's base phase, not an id. Null when
            // there is no first offer, no base phase or no price.
            return InAppProductMapper.firstOfferOf(mapper.findMatchingProduct(product))
                ?.let { InAppProductMapper.findBasePhase(it) }
                ?.formattedPrice
        }
    }
}
