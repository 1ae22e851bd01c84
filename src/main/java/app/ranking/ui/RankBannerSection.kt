package app.ranking.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.ranking.RankUIState
import ads.AdDisplay
import com.jalrilia.training.analytics.ScreenTag
import banner.RankBanner
import settings.AppSettings

// Moved from RankScreens.kt: nothing calls this section (it needs AdDisplay, RankBanner,
// RankListState and AppSettings, which are not in the tree), so it stays out of the build.

@Composable
fun RankBannerSection(
    rankList: RankListState,
    uiState: RankUIState?,
    rankType: RankType,
    screen: ScreenTag,
    settings: AppSettings,
) {
    // Without a banner, nothing is drawn, not even the divider.
    if (rankList.banner != null) {
        // The divider and its spacing still appear when the ad itself is not shown.
        if (AdDisplay.shouldShow(screen, settings)) {
            Spacer(Modifier.padding(vertical = 8.dp))
            RankBanner(uiState = uiState, rankType = rankType, onClick = {})
        }
        Spacer(Modifier.padding(vertical = 8.dp))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.padding(vertical = 8.dp))
    }
}
