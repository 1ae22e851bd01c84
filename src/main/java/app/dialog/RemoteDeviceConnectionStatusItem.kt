/*
 * Draws the connection-status block of a lazy list: a connection indicator, a heading and a
 * centered description on the secondary-container background. The connection state's value is read
 * during composition, so the item recomposes whenever it changes. Only the CONNECTED state
 * switches both texts to their connected variants.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.IconSets

@Composable
fun LazyItemScope.RemoteDeviceConnectionStatusItem(
    connectionState: State<ConnectionState>
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .background(colors.secondaryContainer, RectangleShape)
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        // The value is read once here and reused, so the indicator and both texts in one
        // composition all reflect the same state.
        val currentState = connectionState.value
        ConnectionIndicator(
            modifier = Modifier.padding(32.dp),
            state = currentState
        )
        val isConnected = currentState == ConnectionState.CONNECTED
        // These integers are resource IDs passed to stringResource. CONNECTED picks the first, and
        // every other state, including INITIALIZED and DISCONNECTED, picks the second.
        val stringRes1 = when {
            isConnected -> 2132019742
            else -> 2132019743
        }
        Text(
            text = stringResource(stringRes1),
            modifier = Modifier.padding(horizontal = 40.dp),
            color = colors.onSecondaryContainer,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = IconSets.primaryIcons
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The same choice is made for the description, whose resolved string is passed through
        // buildStrongText before display.
        val stringRes2 = if (isConnected) 2132018882 else 2132018881
        Text(
            text = buildStrongText(stringResource(stringRes2)),
            modifier = Modifier.padding(horizontal = 40.dp),
            textAlign = TextAlign.Center
        )
    }
}
