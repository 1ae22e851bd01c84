package app.onboarding3

import androidx.annotation.StringRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/**
 * An onboarding panel whose content stands centred: a centred text, a centred column, the intro
 * step with its start and action buttons, or a step with a title, a description and a close button.
 */
object CenteredStepPanel {

    /** [text] centred in the panel's width. */
    @Composable
    operator fun invoke(text: String, color: Color, fontSize: TextUnit, textAlign: TextAlign) {
        Text(text = text, color = color, fontSize = fontSize, textAlign = textAlign, modifier = Modifier.fillMaxWidth())
    }

    /** [content] in a column centred in [modifier]'s bounds. */
    @Composable
    operator fun invoke(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }

    /**
     * The intro step: [title] and [subtitle] above [content], then the start button (enabled by
     * [startFabEnabled], it runs [onStartLambda]) and the action button, which fades in and out
     * while [actionFabPulse] holds.
     */
    @Composable
    fun content(
        @StringRes title: Int,
        @StringRes subtitle: Int,
        startFabEnabled: Boolean,
        actionFabEnabled: Boolean,
        actionFabPulse: Boolean,
        onStartLambda: () -> Unit,
        content: @Composable ColumnScope.() -> Unit
    ) {
        val pulse = rememberInfiniteTransition(label = "actionFabPulse")
            .animateFloat(1f, 0.4f, infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "alpha")
        invoke(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(subtitle), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            content()
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = onStartLambda, enabled = startFabEnabled) { Text(stringResource(R.string.next)) }
                FloatingActionButton(
                    onClick = { if (actionFabEnabled) onStartLambda() },
                    modifier = Modifier.alpha(if (actionFabPulse) pulse.value else 1f)
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
                }
            }
        }
    }

    /**
     * A step: the texts [titleI18nId] and [descriptionI18nId] above [content]; the close button,
     * shown when [shouldDisplayCloseButton], runs [clickCloseButton]. [isFirstStep] and [isLastStep]
     * tell where the step stands in its group; the panel looks the same for each.
     */
    @Composable
    fun StepPanel(
        @StringRes titleI18nId: Int,
        @StringRes descriptionI18nId: Int,
        shouldDisplayCloseButton: Boolean,
        isLastStep: Boolean,
        isFirstStep: Boolean,
        clickCloseButton: () -> Unit,
        content: @Composable ColumnScope.() -> Unit
    ) {
        invoke(Modifier.fillMaxSize().padding(16.dp)) {
            if (shouldDisplayCloseButton) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = clickCloseButton) {
                        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close))
                    }
                }
            }
            Text(stringResource(titleI18nId), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(descriptionI18nId), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            content()
        }
    }
}
