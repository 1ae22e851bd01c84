package feeditem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jalrilia.R
import navigation.NavigationController

/** One row of the feed list, centred, holding the entry's card. */
@Composable
fun FeedItemContainer(content: @Composable () -> Unit, showActions: Boolean, navigator: NavigationController) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        content()
    }
}

/** The add button that floats over the feed for members. */
@Composable
fun FeedFloatingButton(onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick) {
        Icon(painterResource(R.drawable.add), contentDescription = null)
    }
}
