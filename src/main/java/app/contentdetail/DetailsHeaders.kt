package app.contentdetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import com.jalrilia.training.user.UserObject

/** The title bar of the TV content details screen: the app's name. */
@Composable
fun ScreenHeader() {
    Text(
        text = stringResource(R.string.app_name),
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        color = Color.White,
        style = MaterialTheme.typography.headlineSmall
    )
}

/** A training's title over its author's name, both in [color]. */
@Composable
fun ContentInfoLabel(title: String, author: UserObject, color: Color) {
    Column {
        Text(text = title, color = color, fontWeight = FontWeight.Bold)
        Text(text = author.username, color = color)
    }
}
