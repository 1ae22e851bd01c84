/*
 * Renders one found device as a FoundDeviceItem inside a FocusableCard. The card's highlight is
 * fixed by the constructor, while the checked state and its callback come with each call, so the
 * caller owns the checked state.
 */
package app.equipment3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding3.FoundDeviceItem
import app.ui.FocusableCard
import com.jalrilia.equipment.FoundDevice

class FocusableDeviceCardHost(
    private val isSelected: Boolean,
    private val device: FoundDevice,
    private val enabled: Boolean
) {
    // The passed modifier is not applied; the item always fills the card width.
    @Composable
    operator fun invoke(
        modifier: Modifier,
        isChecked: Boolean,
        onStateChanged: (Boolean) -> Unit
    ) {
        FocusableCard(
            isSelected
        ) {
            // The enabled flag is passed to the item, not to the card.
            FoundDeviceItem(
                Modifier.fillMaxWidth(),
                device,
                isChecked,
                onStateChanged,
                enabled
            )
        }
    }
}
