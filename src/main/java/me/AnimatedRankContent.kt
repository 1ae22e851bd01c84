/*
 * Shows a full-screen white notice, built to be passed as the content lambda of an
 * animated-visibility block. A scrollable, weighted upper column shows an icon surface, a bold
 * italic title and a detail line, all centred. A fixed-height column below it holds two buttons.
 * Both buttons do the same thing: they set the shared `visible` state to false, so whoever reads
 * that state can hide the notice.
 */
package me

import androidx.compose.runtime.MutableState
import app.ui.FocusAwareButton
import app.ui.SmallTextButton
import app.ui.theme.ColorPalette
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * The `visible` state belongs to the caller; this class only ever writes false into it and never
 * reads it.
 */
class AnimatedRankContent(
    private val visible: MutableState<Boolean>
): @Composable (AnimatedVisibilityScope) -> Unit{
    /**
     * The `AnimatedVisibilityScope` argument satisfies the function type but is not used anywhere
     * in the body.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The outer padding has no bottom value; the space below the buttons comes from the button
        // column's 32dp vertical padding.
        Column(
            modifier = Modifier.fillMaxSize()
                .background(Color.White, RectangleShape)
                .padding(start = 16.dp, top = 32.dp, end = 16.dp)
        ) {
            // Scrollable message area takes the remaining height above the buttons
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .systemBarsPadding()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The surface is fixed at 200dp square, and its inner content comes entirely from
                // `DialogComposables.iconTextLambda`.
                Surface(
                    modifier = Modifier.size(200.dp),
                    content = DialogComposables.iconTextLambda
                )
                // The title and detail texts are centred both by the column alignment and by
                // `TextAlign.Center`, so multi-line text also stays centred.
                Text(
                    text = stringResource(R.string.mockTrainingNoticeDialogTitle),
                    color = ColorPalette.swatch9,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall
                )
                Text(
                    text = stringResource(R.string.mockTrainingNoticeDialogDetail),
                    color = ColorPalette.swatch5,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // This column has no weight, so it keeps its natural height and stays pinned at the
            // bottom while the message area above it scrolls.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // `widthIn` caps the width before `fillMaxWidth` fills it. With 32dp of horizontal
                // padding, a 360dp screen gives a 328dp button, while a 600dp screen gives 400dp.
                FocusAwareButton(
                    modifier = Modifier.widthIn(min = 0.dp, max = 400.dp).fillMaxWidth().height(48.dp),
                    label = R.string.next,
                    onClick = { visible.value = false }
                )

                // The close button has the same effect as the primary button above; both only
                // dismiss the notice.
                SmallTextButton(
                    label = stringResource(R.string.close),
                    onClick = { visible.value = false }
                )
            }
        }
    }
}
