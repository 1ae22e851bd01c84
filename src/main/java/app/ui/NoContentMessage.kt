/*
 * Shows a message inside a dashed gray outline, plus an optional button, but only when the config
 * marks a debug or dev build. Otherwise, including when appConfig is null, it renders nothing. The
 * stroke is rebuilt on each composition and drawn behind the box's content.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.ui.theme.LocalThemeColors

@Composable
fun NoContentMessage(appConfig: AppConfig?,
                     message: String = "Aucun contenu trouvé",
                     onClick: (() -> Unit)? = null,
                     ) {

    // The stroke is 2 pixels wide, with dashes 10 pixels on and 10 pixels off, starting at phase
    // 0.
    val stroke = Stroke(
        width = 2f, pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(
                10f, 10f
            ), 0f
        ),)

    // With a null appConfig, both safe-call checks give null, which is not equal to true, so
    // nothing is shown.
    if (appConfig?.isDebug == true || appConfig?.isDevBuild == true) {
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(16.dp)
                .fillMaxWidth(1f)
                .size(500.dp, 100.dp)
                .drawBehind {
                    // The rectangle uses the default zero corner radius and the full draw size, so
                    // the outline follows the box bounds.
                    drawRoundRect(
                        color = Color.Gray,
                        style = stroke,
                    )
                },
            contentAlignment = Alignment.Center) {
            Text(
                text = message,
                modifier = Modifier.wrapContentSize().padding(16.dp),
                color = LocalThemeColors.current.text,
                textAlign = TextAlign.Center)

            // The button is shown only when a click handler is given, and its content comes from
            // PrimaryButtonHolder.
            onClick?.let {
                Button(onClick = it, content = PrimaryButtonHolder.primaryButtonContent, )
            }
        }
    }
}
