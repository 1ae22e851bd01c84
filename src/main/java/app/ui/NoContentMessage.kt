package app.ui

import W.a
import W.a_5
import W.b
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import k0.b_2
import q0.k0_2

@Composable
fun NoContentMessage(appConfig: AppConfig?,
                     message: String = "Aucun contenu trouvé",
                     onClick: (() -> Unit)? = null,
                     ) {

    // Dashed outline 2px wide, 10px dashes with 10px gaps, starting at phase 0.
    val stroke = Stroke(
        width = 2f, pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(
                10f, 10f
            ), 0f
        ),)

    // Draws only in debug or dev builds; a null config or both flags false renders nothing at all.
    if (appConfig?.isDebug == true || appConfig?.isDevBuild == true) {
        Box(
            modifier = Modifier
                .wrapContentSize(b_2.e)
                .padding(16.dp)
                .f(1f)
                .a(500.dp, 100.dp)
                .drawBehind {
                    // The rounded outline is drawn behind the content at the full box size.
                    drawRoundRect(
                        color = k0_2.b,
                        style = stroke,
                    )
                },
            contentAlignment = b_2.e) {
            b(
                text = message,
                modifier = Modifier.wrapContentSize().padding(16.dp),
                color = a_5.current.d,
                textAlign = TextAlign.Center)

            // The button is added only when a click handler is supplied.
            onClick?.let {
                a(onClick = it, content = PrimaryButtonHolder.primaryButtonContent, )
            }
        }
    }
}
