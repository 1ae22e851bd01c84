/*
 * Builds two onboarding composables: a checkable row for an equipment type showing its uppercased
 * name followed by icons for its protocols, and an uppercased white heading paired with an info
 * icon whose tooltip holds the given text. Both hand their content as trailing lambdas to the
 * container composables OnboardingCheckableItem and HeadingComposable. The checked state is not
 * held here; the caller supplies it and receives changes through onStateChanged.
 */
package app.onboarding3

import app.core.HeadingComposable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import app.ui.theme.ColorPalette
import com.jalrilia.equipment.EquipmentType

@Composable
fun CheckableItem(
    modifier: Modifier,
    equipmentType: EquipmentType,
    checked: Boolean,
    onStateChanged: (Boolean) -> Unit
) {
    // The checked value and callback pass straight through; the callback goes in positionally as
    // the third argument.
    OnboardingCheckableItem(
        modifier = modifier,
        checked = checked,
        onStateChanged
    ) {
        Text(
            text = equipmentType.name.uppercase(),
            style = MaterialTheme.typography.labelLarge,
            color = ColorPalette.swatch8,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(start = 8.dp)
                .fillMaxWidth(fraction = 0.9f)
        )

        // weight needs the content lambda to run in a row or column scope; the spacer takes the
        // leftover width, at least 32dp, pushing the icons toward the end.
        Spacer(modifier = Modifier.widthIn(min = 32.dp).weight(1f))

        // Example: technoIds [1, 3, 4, 4] become [1, 3, 4] after distinctBy, then the filter drops
        // 4, giving the ant and bitag icons; a lone [4] still shows bitag.
        equipmentType.protocols
            .distinctBy { it.technoId }
            // Protocols 3 and 4 share an icon; show 4 only when 3 is absent
            .filter { !(it.technoId == 4 && equipmentType.protocols.any { protocol -> protocol.technoId == 3 }) }
            .forEach { modem ->
                Icon(
                    painter = painterResource(
                        id = when (modem.technoId) {
                            // Any id not listed below, such as 5 or 6, falls through to the
                            // steering wheel icon.
                            1 -> R.drawable.ic_traffic_light_ant_24
                            2 -> R.drawable.ic_traffic_light_ble_24
                            3, 4 -> R.drawable.ic_traffic_light_bitag_24
                            7 -> R.drawable.ic_traffic_light_remote_24
                            else -> R.drawable.steering_wheel_24
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // The gap follows every icon, so the last one also leaves 8dp of trailing space.
                Spacer(modifier = Modifier.size(8.dp, 8.dp))
            }
    }
}

@Composable
fun HeadingWithTooltip(
    modifier: Modifier = Modifier,
    title: String,
    tooltipContent: String
) {
    HeadingComposable(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title.uppercase(),
                style = MaterialTheme.typography.labelMedium,
                color = Color.White,
            )
            InfoTooltip(
                icon = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) }
            ) {
                Text(
                    text = tooltipContent,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(vertical = 8.dp)
                )
            }
        }

        // Adds 8dp below the title row inside the heading container.
        Spacer(modifier = Modifier.size(8.dp))
    }
}
