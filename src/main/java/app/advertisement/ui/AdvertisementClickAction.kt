/*
 * Packages a view model and an advertisement item as a no-argument function, so it can be passed
 * directly as a click handler.
 */
package app.advertisement.ui

import app.AdvertisementAnalyticsEvent
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel

class AdvertisementClickAction(val viewModel: AdvertisementViewModel, val item: AdvertisementItem) : () -> Unit {
    override operator fun invoke() {
        viewModel.loadVideo(item.id, "PreOnboarding_Paris_20024", AdvertisementAnalyticsEvent.RETRIEVE_ADVERTISEMENT)
    }
}
