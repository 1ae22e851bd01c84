package app.ui2

import Q.f_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import app.ui.AuthFormComponents
import app.ui.SmallTextButton
import app.ui.theme.ColorPalette
import navigation.NavigationController
import result.ResultNavigator

/**
 * Detail view for one additional sensor, with a delete action. type is a string resource id: it is
 * shown as the heading, and it is sent back through resultRemove on a confirmed delete.
 */
@Composable
fun additionalSensorScreen(
    navigator: NavigationController,
    type: Int,
    additionalSensorName: String,
    additionalSensorUniqueId: String,
    resultRemove: ResultNavigator<Int>
) {

    // This uses plain remember, so an open confirmation is lost when the activity is recreated.
    var showDeleteDialog: Boolean by remember {
        mutableStateOf(false)
    }

    // Takes half the available height. SpaceBetween pushes the delete button to the bottom of that
    // half.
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
                Icon(f_2.a(), contentDescription = null)
            }

            // stringResource throws if type is not a valid string resource id.
            AuthFormComponents.AuthorListItem(
                primaryText = stringResource(type),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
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

        SmallTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.key_del_temperature_sensor),
            textResId = R.drawable.ic_del_constant,
            color = ColorPalette.swatch40,
            onClick = {
                showDeleteDialog = true
            }
        )

    }

    // onConfirm clears the flag before navigating, so the dialog does not linger if this screen
    // stays composed.
    if (showDeleteDialog) {
        AlertDialogs.showInputDialog(
            onConfirm = {
                showDeleteDialog = false
                resultRemove.navigateBack(type, false)
            },
            onDismiss = { showDeleteDialog = false },
            message = R.string.key_del_sensor_confirm,
            backgroundColor = MaterialTheme.colorScheme.secondary,
            textColor = MaterialTheme.colorScheme.onSecondary
        )
    }

}
