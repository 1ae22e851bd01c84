/*
 * Shows one found device as a checkable row. The checked flag and onStateChanged pass straight to
 * OnboardingCheckableItem, so the caller holds and updates the selection. Inside the row, an
 * optional sensor-type icon comes first, then the device name above its unique id, then a spacer
 * that takes the leftover width.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.sensor.SensorType
import app.ui.theme.ColorPalette
import com.jalrilia.equipment.FoundDevice

/**
 * 연결할 장치 항목을 표시한다.
 */
@Composable
fun FoundDeviceItem(
    modifier: Modifier,
    foundDevice: FoundDevice,
    checked: Boolean,
    onStateChanged: (checked: Boolean) -> Unit,
    showIcon: Boolean = false,
) {
    // 체크 가능한 항목
    OnboardingCheckableItem(
        modifier = modifier,
        checked = checked,
        onStateChanged = onStateChanged,
        content = {
            if (showIcon) {
                // Drawn only when showIcon is true, and it is false by default.
                // SensorType.getIconRes picks the drawable from the device's sensorType.
                Icon(
                    painter = painterResource(id = SensorType.getIconRes(foundDevice.sensorType)),
                    contentDescription = stringResource(R.string.description_icon),
                    modifier = Modifier.size(24.dp),
                )
            }

            // 항목 이름값
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is uppercased and kept to one line with an ellipsis, so a long name is
                // cut at the row edge instead of wrapping and pushing the id down.
                Text(
                    text = foundDevice.name.uppercase(),
                    modifier = Modifier.padding(start = 8.0.dp),
                    color = ColorPalette.swatch8,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge
                )
                // The unique id gets the same uppercase, single-line handling, but in the smaller
                // body style and a dimmer palette color.
                Text(
                    text = foundDevice.uniqueId.uppercase(),
                    modifier = Modifier.padding(start = 8.0.dp),
                    color = ColorPalette.swatch31,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(
                modifier = Modifier
                    .width(8.0.dp)
                    .weight(1.0f, fill = true)
            )
        }
    )
}
