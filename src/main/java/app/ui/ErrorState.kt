package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.ui.theme.ScrimColor

/**
 * A standard UI component to display errors with optional retry actions.
 *
 * This composable shows a generic or specific error message inside a dashed frame and
 * an optional button to attempt the failed action again. Only debug and dev builds ([config])
 * show it; the others get [PlaceholderCard] instead.
 *
 * @param config The state that decides whether the error content is shown.
 * @param error An optional [Throwable] containing the specific error details.
 * @param onRetry A callback invoked when the button is clicked.
 */
@Composable
fun ErrorState(config: AppConfig? = null, error: Throwable? = null, onRetry: (() -> Unit)? = null) {
    // Dashes are 10px drawn, then 10px gap, starting at phase 0, with a 2px line.
    val dashedStroke = Stroke(
        width = 2f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    )
    // A null config, or one of a build neither debug nor dev, shows the placeholder and ignores
    // error and onRetry.
    if (config != null && (config.isDebug || config.isDevBuild)) {
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(16.dp)
                .fillMaxWidth()
                .size(500.dp, 100.dp)
                .drawBehind {
                    // Drawn behind the content, so the dashed outline never covers the text or
                    // button.
                    drawRoundRect(color = Color.Gray, style = dashedStroke)
                },
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A throwable with a null message falls back to the generic text too.
            Text(
                error?.message ?: stringResource(R.string.error_generic),
                modifier = Modifier.wrapContentSize().padding(16.dp),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
            // The retry button appears only when a callback is supplied.
            onRetry?.let {
                Button(onClick = it) {
                    Text(stringResource(R.string.action_retry))
                }
            }
            }
        }
    } else {
        PlaceholderCard()
    }
}

@Composable
fun PlaceholderCard(
    width: Dp = 320.dp,
    height: Dp = 200.dp,
    onClick: (() -> Unit)? = null
) {

    Box(
        modifier = Modifier.padding(16.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize takes the size of the Column, so the half-transparent scrim never makes
        // the card larger.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(ScrimColor.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
        )

        // The 32dp padding comes out of the fixed size: with defaults, 320x200 leaves 256x136 for
        // the icon and text.
        Column(
            modifier = Modifier
                .size(width, height)
                .padding(32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(52.dp)
            ) {
                // requiredSize keeps the icon at 52dp even if the Column's constraints are
                // tighter.
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_back),
                    contentDescription = stringResource(R.string.label_close),
                    modifier = Modifier.requiredSize(52.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }

            Text(
                text = stringResource(R.string.error_generic),
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
