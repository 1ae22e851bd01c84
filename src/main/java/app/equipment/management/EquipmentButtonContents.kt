/*
 * Holds two reusable composable lambdas for the equipment screens: a row-scoped button label and a
 * centered subtitle text.
 */
package app.equipment.management

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalrilia.R
import app.ui.theme.AppTheme

internal object EquipmentButtonContents {

    /**
     * Uppercases the localized label during composition, so the button shows capitals whatever the
     * resource's casing. The RowScope receiver lets it be passed directly as a Button content
     * slot.
     */
    val textButtonContent: (@Composable RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.new_profile_label).uppercase(),
            color = AppTheme.extendedColors.buttonText,
            fontStyle = FontStyle.Normal,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Has no receiver, so it fits any plain composable slot. The text is centered and uses the
     * same titleMedium style as the button label.
     */
    val subtitleContent: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.resources_selection_description),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
