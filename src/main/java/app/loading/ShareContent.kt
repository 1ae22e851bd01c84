package app.loading

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.socialNetworkShare.SocialNetworkShareViewModel
import kotlinx.coroutines.launch

/**
 * The share screen of a training: its thumbnail card and a share button. The button has
 * [launchShare] render the shareable image; the screen then hands the image to the system share
 * sheet, or reports that it could not be made.
 */
@Composable
fun ShareContent(
    trainingState: TrainingState,
    model: SocialNetworkShareViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val content = ContentType.toJalriliaContent(trainingState.contentType)
    // Collects for as long as the screen is shown, so no event of a running share is missed.
    LaunchedEffect(model) {
        model.sharedEventsFlow.collect { event ->
            when (event) {
                is ShareEvent.ShareImageReady -> {
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        putExtra(Intent.EXTRA_STREAM, event.uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(Intent.createChooser(send, null))
                }
                ShareEvent.ShareFailed ->
                    submitShare(model, UiMessage(MessageLevel.ERROR, messageResId = R.string.share_failed))
                else -> {}
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        AnimatedThumbnailCard(content, trainingState)
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = { scope.launch { launchShare(model, context, content, trainingState) } }
        ) {
            Text(stringResource(R.string.share_activity_apply))
        }
    }
}
