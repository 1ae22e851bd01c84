/*
 * Builds the download sheet: an info banner with a close icon, a quality picker laid out by
 * Section, and one button chosen by a feature check. DownloadScreenContent keeps the picked
 * quality in remembered state. The picker writes that state, and the download button reads it, so
 * nothing is sent until a quality is chosen. When the download feature is locked, the button
 * instead forwards to the subscribe callback.
 */
package download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.AppConfig
import app.drawer.qualityList
import fe.Feature
import app.state.UserContext
import app.ui.AuthorListItem
import app.ui.Button
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import com.jalrilia.R
import com.jalrilia.download.DownloadState
import util.map.VideoQuality

/**
 * Lays out a title with the content row 18dp below it; the row spreads its children to both ends
 * and centres them vertically.
 */
@Composable
fun Section(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            color = LocalThemeColors.current.scheme.onTertiaryContainer,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            style = LocalTypography.current.bodyMedium
        )

        Row(
            modifier = Modifier.padding(top = 18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}
/**
 * Draws a full-width banner on the secondary container colour; only the info icon is clickable,
 * and it carries the close string as its content description.
 */
@Composable
fun InfoBanner(text: String, onClose: () -> Unit){
    Box(modifier = Modifier.background(LocalThemeColors.current.scheme.secondaryContainer)) {
        Row(modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 24.dp, vertical = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_info),
                stringResource(R.string.close),
                modifier = Modifier.size(24.dp).clickable { onClose() }
            )
            AuthorListItem(text, padding = PaddingValues(start = 16.dp))
        }
    }
}
@Composable
fun DownloadScreenContent(
    jalriliaContext: AppConfig,
    userContext: UserContext,
    downloadState: DownloadState,
    onCloseClick: () -> Unit,
    onDownloadClick: (VideoQuality) -> Unit,
    onSubscribeClick: () -> Unit
) {
    // Starts as null, so the download button stays disabled until the user picks a quality; the
    // choice lasts across recompositions only.
    val qualityState = remember { mutableStateOf<VideoQuality?>(null) }

    Column(modifier = Modifier.background(LocalThemeColors.current.scheme.background)) {
        InfoBanner(stringResource(R.string.download_to_watch), onCloseClick)
        Section(modifier = Modifier.padding(16.dp), title = stringResource(R.string.download_quality)) {
            Text(text = stringResource(R.string.download_quality), style = LocalTypography.current.bodyMedium)
            Spacer(Modifier.weight(1f))
            // HLS is never offered for download; toSet removes duplicate qualities before they
            // reach the picker.
            qualityList(current = qualityState.value, qualities = downloadState.qualitiesAvailable.filter { it != VideoQuality.HLS }.toSet(),
                onSelect = { qualityState.value = it })
        }
        // The feature check picks between the download button and a shorter subscription button.
        if(Feature.DOWNLOAD.isUnlocked(jalriliaContext, userContext)) {
            Button(modifier = Modifier.fillMaxWidth(1f).padding(start=16.dp, top=24.dp, end=16.dp, bottom=16.dp).height(54.dp), text = stringResource(R.string.download), enabled = qualityState.value != null, icon = R.drawable.ic_download,
                onClick = { qualityState.value?.let(onDownloadClick) })
        }
        else{
                Button(modifier = Modifier.fillMaxWidth(1f).padding(start=16.dp, top=24.dp, end=16.dp, bottom=16.dp).height(48.dp), text = stringResource(R.string.subscription_buy_button),
                    onClick = onSubscribeClick)
        }

    }
}
