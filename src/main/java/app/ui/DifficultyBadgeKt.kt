/*
 * Renders a difficulty level as a small colored dot followed by its localized name.
 * showDifficultyBadge only picks a style preset and hands it to showDifficultyLabel, which does
 * all the drawing. The dot color and the string are both chosen from the level. Any level other
 * than EASY, MEDIUM or HARD falls through to the expert color and the fourth level string.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import com.jalrilia.training.Difficulty

/**
 * Emphasized overrides text style, color and casing with a white all-caps headline; otherwise the
 * label keeps the ColorPalette.levelLabel default color.
 */
@Composable
fun showDifficultyBadge(
    level: Difficulty.Level,
    emphasized: Boolean = false
) = if (emphasized) {
    showDifficultyLabel(
        level = level,
        textStyle = MaterialTheme.typography.headlineMedium,
        color = Color.White,
        allCaps = true,
    )
} else {
    showDifficultyLabel(
        level = level,
        textStyle = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun showDifficultyLabel(
    level: Difficulty.Level,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = ColorPalette.levelLabel,
    allCaps: Boolean = false
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 8 dp dot gets 8 dp of end padding only, which spaces it from the text.
        Canvas(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .size(8.dp)
        ) {
            drawCircle(
                color = when (level) {
                    Difficulty.Level.EASY -> ColorPalette.levelEasy
                    Difficulty.Level.MEDIUM -> ColorPalette.levelMedium
                    Difficulty.Level.HARD -> ColorPalette.levelHard
                else -> ColorPalette.levelExpert
                }
            )
        }

        var text = level.value.run {
            // Matches level.value against each constant's value rather than the enum itself. For
            // example, a level whose value equals MEDIUM's value gets level_2_text.
            stringResource(id = when (this) {
                Difficulty.Level.EASY.value -> R.string.training_fragment_level_1_text
                Difficulty.Level.MEDIUM.value -> R.string.training_fragment_level_2_text
                Difficulty.Level.HARD.value -> R.string.training_fragment_level_3_text
                else -> R.string.training_fragment_level_4_text
            })
        }

        // Uppercasing is applied after the resource lookup, so it affects only the displayed text.
        if (allCaps) {
            text = text.uppercase()
        }

        Text(
            text = text,
            color = color,
            style = textStyle

        )
    }

}
