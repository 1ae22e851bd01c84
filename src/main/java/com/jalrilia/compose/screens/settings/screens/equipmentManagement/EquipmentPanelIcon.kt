package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable

/** The equipment panel's action icon: it opens the delete confirmation. */
@Composable
fun EquipmentPanelIcon() {
    Icon(Icons.Filled.Delete, contentDescription = null)
}
