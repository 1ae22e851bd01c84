/*
 * Fills a LazyListScope with one row per device in the given list, building a single
 * DeviceListItemContent per call that every row shares, so all rows use the same selection and
 * dialog states.
 */
package app.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class DeviceListScopeContent(
    private val lazyListScope: LazyListScope,
    private val selectedItemState: MutableState<RemoteDeviceState?>,
    private val dialogVisibleState: MutableState<Boolean>,
    private val viewModel: RemoteDeviceSelectionViewModel):
    (List<RemoteDeviceState>) -> Unit
{
    override fun invoke(items: List<RemoteDeviceState>) {
        // Compose requires lazy list keys to be unique, so two devices mapping to the same
        // DeviceIdMapper key would make the list fail.
        val itemContent = DeviceListItemContent(items, selectedItemState, dialogVisibleState, viewModel)
        // The row count comes from items.size, keys come from DeviceIdMapper, and the content
        // type is always null.
        lazyListScope.items(
            items.size,
            ListItemTransform(DeviceIdMapper, items),
            ListItemNullTransform(NullSelectorFunction.nullSelector, items)) { index -> itemContent(this, index) }
    }
}
