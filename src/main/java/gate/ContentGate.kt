package gate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.OffersScreen
import com.jalrilia.R
import navigation.Navigator

/**
 * Shows [content] unless the account [isRestricted]. A restricted account gets, when [showLock] is
 * set, a "premium only" notice whose button opens the offers screen, else nothing.
 */
@Composable
fun ContentGate(content: @Composable () -> Unit, isRestricted: Boolean, navigator: Navigator, showLock: Boolean = true) {
    if (!isRestricted) {
        content()
    } else if (showLock) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = stringResource(R.string.premium_only))
            Button(onClick = { navigator.navigateTo(OffersScreen) }) {
                Text(text = stringResource(R.string.reserved_content))
            }
        }
    }
}
