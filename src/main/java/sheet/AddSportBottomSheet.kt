/*
 * Draws a sheet body with a heading and one button; it keeps no state and only navigates.
 */
package sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.AddEquipmentScreen
import com.jalrilia.R
import navigation.NavigationController

/** The browse screen's sheet for adding a sport: it leads to adding the equipment for it. */
@Composable
fun AddSportBottomSheet(navController: NavigationController) {
    // Tonal elevation tints the surface slightly, which sets it apart from the screen behind.
    Surface(modifier = Modifier.fillMaxWidth(), tonalElevation = 2.dp) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.add_sport), style = MaterialTheme.typography.titleMedium)
            // This goes straight to the add equipment screen; nothing here hides the sheet before
            // navigating.
            Button(onClick = { navController.navigateTo(AddEquipmentScreen) }) {
                Text(stringResource(R.string.add_equipment))
            }
        }
    }
}
