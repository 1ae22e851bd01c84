/*
 * Renders one selectable session-duration option: an OnboardingToggleableItem wrapping a padded
 * row that holds the duration's icon and its uppercased label. The item only displays isSelected
 * and takes no callback, so this composable raises no selection changes itself.
 */
package app.onboarding3

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.scaledSize
import com.jalrilia.SessionDuration

@Composable
@SuppressLint("DiscouragedApi")
fun DurationItem(
    modifier: Modifier = Modifier,
    sessionDuration: SessionDuration,
    isSelected: Boolean
) {
    OnboardingToggleableItem(
        checked = isSelected, modifier = modifier
    ) {
        Row(
            modifier = Modifier.padding(
                start = 16.scaledSize(),
                end = 16.scaledSize(),
                top = 14.scaledSize(),
                bottom = 18.scaledSize()
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(sessionDuration.iconRes),
                modifier = Modifier.padding(
                    start = 8.scaledSize(),
                    bottom = 4.scaledSize()
                ),
                tint = if (isSelected) Color(0xFF3572C2) else Color.Black,
                contentDescription = ""
            )

            Spacer(modifier = Modifier.width(10.scaledSize()))
            Text(
                text = stringResource(id = sessionDuration.labelResId).uppercase(),
                color = Color.Black,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
