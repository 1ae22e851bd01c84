/*
 * Renders a centered title above a row of three buttons, each tied to one of the three click
 * callbacks given at construction. The title and callbacks are fixed when the object is made, and
 * the composable invoke is called inside composition to draw them. Button labels come from the
 * confirm, cancel and dismiss lambdas on DialogComposables.
 */
package me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.LocalThemeColors

class AnimatedButtonsContent(
    private val title: String,
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = LocalThemeColors.current.textColor,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // SpaceAround gives each button equal space on both sides across the full width, and
            // the 16 dp top padding keeps the row apart from the title.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Constructor order decides the labels: the first callback sits under confirm, the
                // second under cancel and the third under dismiss.
                Button(
                    onClick = onFirstClick,
                    content = DialogComposables.confirmTextButtonLambda
                )
                Button(onClick = onSecondClick, content = DialogComposables.cancelTextButtonLambda)
                Button(onClick = onThirdClick, content = DialogComposables.dismissTextButtonLambda)
            }
        }
    }
}
