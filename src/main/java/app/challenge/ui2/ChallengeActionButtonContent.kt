/*
 * Renders a padded label showing the "activating" string, which on a tap runs a ShowErrorAction
 * built from this object's view model, error message and shared flag state. A new action object is
 * created each time invoke() runs, so it always holds the values passed to this constructor.
 */
package app.challenge.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import com.jalrilia.challenge.ChallengeViewModel

class ChallengeActionButtonContent(
    private val viewModel: ChallengeViewModel,
    private val errorMessage: String,
    private val flagState: MutableState<Boolean>
) {
    @Composable
    public operator fun invoke() {
        Text(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable(onClick = ShowErrorAction(this.viewModel, this.errorMessage, this.flagState)),
            text = stringResource(R.string.activating)
        )
    }
}
