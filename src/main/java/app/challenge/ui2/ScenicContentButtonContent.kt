/*
 * Shows a padded picker button that opens the show-all screen for scenic content in the selected
 * sport. The button's click goes through ScenicContentNavigation, which shares the caller's sport
 * state.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.challenge.ui3.EventPickerButton
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

internal class ScenicContentButtonContent(
    private val navigator: NavigationController,
    private val sportState: MutableState<JalriliaSport>,
) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        ) {
            // Keying remember only on navigator works because the handler reads sportState.value
            // when clicked, not when built, so sport changes still reach it.
            EventPickerButton(
                onClick = remember(navigator) {
                    ScenicContentNavigation(navigator, sportState)
                },
            )
        }
    }
}
