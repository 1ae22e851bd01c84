package app.browse.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaSport

/** The training controls over a content list. */
object TrainingControls {

    /** The selected sport, with its icon and name; a click hands over to [onClick] (the sport sheet). */
    @Composable
    fun showTrainingControls(modifier: Modifier, sport: JalriliaSport, onClick: () -> Unit) {
        AssistChip(
            onClick = onClick,
            label = { Text(stringResource(sport.labelResId)) },
            leadingIcon = { Icon(painterResource(sport.iconResId), contentDescription = null) },
            modifier = modifier.padding(16.dp),
        )
    }
}
