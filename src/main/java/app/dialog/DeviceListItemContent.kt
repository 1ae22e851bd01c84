/*
 * Draws one device row of the lazy list: it looks up the device by index, passes StatusCard four
 * callbacks built from that device, the shared selection and dialog states and the view model,
 * then adds a spacer below.
 */
package app.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class DeviceListItemContent (
    private val items: List<RemoteDeviceState>,
    private val selectedItemState: MutableState<RemoteDeviceState?>,
    private val expandedState: MutableState<Boolean>,
    private val viewModel: RemoteDeviceSelectionViewModel)
{
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, which counts rows from items.size, so it stays
        // within 0 until items.size.
        val item = items[index]
        StatusCard(
            Modifier
                .padding(horizontal = 16.dp),
            item,
            DeviceSelectAction(item, selectedItemState, expandedState)::invoke,
            DeviceRefreshAction(viewModel),
            SelectDeviceAction(viewModel, item),
            ConnectDeviceAction(viewModel, item))
        // Gap below each device row
        Spacer(Modifier.height(8.dp))
    }
}
