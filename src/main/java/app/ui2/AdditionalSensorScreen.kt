/*
 * Shows the details of one additional sensor and lets the user remove it. The sensor's type
 * appears as a title, followed by rows for its name and unique id, with a delete button at the
 * bottom. Pressing delete only sets a local flag. The confirmation dialog then does the removal by
 * returning the type id to the previous destination through the result navigator, so the caller
 * decides what removing means.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AlertDialogs
import app.ui.AuthorListItem
import app.ui.SmallTextButton
import app.ui.theme.ColorPalette
import navigation.NavigationController
import com.ramcosta.composedestinations.result.ResultBackNavigator

/**
 * The type argument is used twice: as a string resource id for the title, and as the Int result
 * returned when the user confirms deletion. It must therefore be a valid string resource id.
 */
@Composable
fun additionalSensorScreen(
    navigator: NavigationController,
    type: Int,
    additionalSensorName: String,
    additionalSensorUniqueId: String,
    resultRemove: ResultBackNavigator<Int>
) {

    // Dialog visibility is held with plain remember. It survives recomposition but not
    // configuration changes or process recreation, so an open confirmation closes on rotation.
    var showDeleteDialog: Boolean by remember {
        mutableStateOf(false)
    }

    // The outer column takes half the available height and uses SpaceBetween. This keeps the
    // detail block at the top and the delete button at the bottom of that half.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxHeight(fraction = 0.5f)
            .background(MaterialTheme.colorScheme.background, RectangleShape)
            .padding(16.dp)
    ) {

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            IconButton(
                onClick = { navigator.isEnabled() }
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }

            AuthorListItem(
                title = stringResource(type),
                padding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
            )

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                Text(
                    text = stringResource(R.string.key_sensor_name),
                    color = MaterialTheme.colorScheme.secondary,
                )

                Text(
                    text = additionalSensorName,
                    color = ColorPalette.swatch31,
                )

            }

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                Text(
                    text = stringResource(R.string.key_value),
                    color = MaterialTheme.colorScheme.secondary,
                )

                Text(
                    text = additionalSensorUniqueId,
                    color = ColorPalette.swatch31,
                )

            }

        }

        // This button only opens the confirmation; nothing is removed until the dialog's validate
        // callback runs.
        SmallTextButton(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.key_del_temperature_sensor),
            icon = R.drawable.ic_del_constant,
            color = ColorPalette.swatch40,
            onClick = {
                showDeleteDialog = true
            }
        )

    }

    if (showDeleteDialog) {
        // On validation the dialog is hidden first, then the screen navigates back with the type
        // as its result. Passing false as the second argument makes compose-destinations navigate
        // back even if the screen is not in the resumed state. Cancel only clears the flag.
        AlertDialogs.showInputDialog(
            onValidate = {
                showDeleteDialog = false
                resultRemove.navigateBack(type, false)
            },
            onCancel = { showDeleteDialog = false },
            messageRes = R.string.key_del_sensor_confirm,
            containerColor = MaterialTheme.colorScheme.secondary,
            textColor = MaterialTheme.colorScheme.onSecondary
        )
    }

}
