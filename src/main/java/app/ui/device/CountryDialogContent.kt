package app.ui.device

import D.s_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AnimatedProgress
import app.ui.theme.LocalThemeColors

object CountryDialogContent {
    /**
     * Extension invoke, so it can only be called with an s_2 receiver in scope.
     */
    @Composable
    operator fun s_2.invoke() {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(200.dp)
                .background(
                    LocalThemeColors.current.backgroundColor,
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The spinner is centred in a fixed 200dp box, so the area keeps its height while
            // loading.
            AnimatedProgress(
                animId = app.R.raw.loading_spinner,
            )
        }
    }
}
