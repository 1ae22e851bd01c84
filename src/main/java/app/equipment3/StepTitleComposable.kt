/*
 * Shows a large white title whose text comes from a string resource id held in State, padded by 16
 * scaled units on every side.
 */
package app.equipment3

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.ui.theme.scaledSize

@Composable
fun BoxScope.StepTitleComposable(titleResId: State<Int>) {
    Row(
        modifier = Modifier
            .padding(vertical = 16.scaledSize(), horizontal = 16.scaledSize()),
        verticalAlignment = Alignment.Bottom
    ) {
        // Reading titleResId.value here means a new id in the State recomposes the title with the
        // new string. The id must name a valid string resource.
        Text(
            text = stringResource(titleResId.value),
            color = Color.White,
            style = MaterialTheme.typography.displaySmall
        )
    }
}
