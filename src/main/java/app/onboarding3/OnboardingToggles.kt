/*
 * Draws onboarding selection controls in Compose: a round check toggle, and a session-count card
 * that stacks an OnboardingToggleableItem above that toggle. Neither composable keeps its own
 * checked state. The caller passes the current value down and gets the requested new value through
 * onCheckedChange, so the caller must store that value and pass it back for the UI to change. The
 * card's height comes from the session count unless extraSmall sets a fixed height.
 */
package app.onboarding3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize
import com.jalrilia.SessionCount
import androidx.compose.ui.graphics.Color

@Composable
fun ToggleItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val borderRadius = CircleShape
    // When checked, the circle is filled and outlined with the same swatch, so the border blends
    // into the fill; when unchecked, it is a white circle with a swatch2 ring.
    val bgColor = if (checked) ColorPalette.swatch24 else Color.White
    val borderColor = if (checked) ColorPalette.swatch24 else ColorPalette.swatch2

    Box(
        modifier = Modifier
            .background(bgColor, borderRadius)
            .border(2.dp, borderColor, borderRadius)
            .size(24.dp)
            .clickable {
                // Reports the inverse of the value it was given and toggles nothing locally, so
                // two taps without the caller updating checked both send the same value.
                onCheckedChange(!checked)
            },
    ) {
        if (checked) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.White
            )
        }
    }
}

@Composable
fun SessionCountItem(
    modifier: Modifier = Modifier,
    extraSmall: Boolean = false,
    sessionCount: SessionCount,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // The item grows by 30 for every session beyond the first
    val baseHeight = if (extraSmall) {
        // Example: count 3 gives (3 - 1) * 30 + 50 = 110 before scaling, count 1 gives 50 and
        // count 0 gives 20; extraSmall ignores the count and always uses 72.
        72.scaledSize()
    } else {
        ((sessionCount.count - 1) * 30 + 50).scaledSize()
    }
    val height by rememberUpdatedState(baseHeight)

    Column(
        modifier = Modifier.wrapContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height is appended after the caller's modifier chain, so it is applied on top of
        // whatever the caller set.
        OnboardingToggleableItem(
            modifier = modifier.height(height), checked = isChecked
        ) {
            Text(
                text = sessionCount.label.uppercase(),
                color = Color.Black,
                modifier = Modifier
                    .padding(bottom = 5.scaledSize())
                    .fillMaxWidth()
                    .align(if (extraSmall) Alignment.CenterVertically else Alignment.Bottom),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge
            )
        }

        // onCheckedChange is passed only to ToggleItem here, so in extraSmall mode this composable
        // never calls it.
        if (!extraSmall) {
            Spacer(modifier = Modifier.height(10.scaledSize()))

            ToggleItem(
                checked = isChecked, onCheckedChange = onCheckedChange
            )
        }
    }
}
