/*
 * Click handler that reads the navigation controller's isEnabled flag, then has the view model
 * load this item's video by id and title, passing null as the third argument.
 */
package advertisement.launch

import navigation.NavigationController
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel

class AdvertisementClickLambda(
    private val navigation: NavigationController,
    private val viewModel: AdvertisementViewModel,
    private val item: AdvertisementItem,
) : Function0<Unit> {
    override fun invoke() {
        navigation.isEnabled
        this.viewModel.loadVideo(this.item.id, this.item.title, null)
    }
}
