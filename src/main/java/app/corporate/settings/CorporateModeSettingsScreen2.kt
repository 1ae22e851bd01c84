/*
 * Builds the corporate mode settings screen and an editor for one custom field. The screen
 * collects the view model's state into Compose State. Each switch toggle goes through
 * EnabledToggleHandler, which copies the latest state and calls updateState, so the view model
 * owns all changes. The other fields appear only while corporate mode is enabled, and settings are
 * saved whenever the screen pauses. The editor keeps no state: it shows a CustomFieldState and
 * reports name edits, type choices and dismissal through its callbacks.
 */
package app.corporate.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import navigation.NavigationController
import com.jalrilia.CustomFieldType
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel
import components.SettingsIconTextButton
import components.SettingsSwitchRow
import components.SettingsTextField
import inputs.SettingsDropdown
import app.menu.SettingsScreenLayout
import theme.ActionColor

/**
 * Settings screen for corporate mode.
 */
@Composable
fun showCorporateModeSettings(
    navigator: NavigationController,
    model: CorporateModeSettingsViewModel = hiltViewModel()
) {

    val context = LocalContext.current
    // The State object itself, not its value, is handed to the handlers, so they read the newest
    // settings when invoked rather than those seen at composition.
    val state = model.state.collectAsState()

    // Keyed on navigator, the same back lambda survives recompositions and is rebuilt only if a
    // different navigator is passed.
    val onBack: () -> Unit = remember(navigator) { { navigator.navigateUp() } }

    SettingsScreenLayout(
        titleRes = 2132019237,
        onBack = onBack
    ) {
        Spacer(Modifier.height(16.dp))
        SettingsSwitchRow(
            titleRes = 2132019256,
            checked = state.value.isEnabled,
            onCheckedChange = EnabledToggleHandler(model, state)
        )
        // The field section is composed only while corporate mode is on, and it fades in or out
        // when the switch changes.
        AnimatedVisibility(
            visible = state.value.isEnabled,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CorporateModeSettingsFields(model, state)
        }
    }

    // Runs on each ON_PAUSE of the current lifecycle owner, so leaving or backgrounding the screen
    // saves the current settings with the captured context.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { model.saveSettings(context) }
}


/**
 * Renders one custom field's editor from its index and state, with no state of its own; callers
 * apply the reported changes.
 */
@Composable
fun showCustomFieldEditor(
    index: Int,
    field: CustomFieldState,
    onTextChanged: (String) -> Unit,
    onFieldTypeChanged: (CustomFieldType) -> Unit,
    onDismiss: () -> Unit) {

    val context = LocalContext.current

    Column {
        // String.format inserts index into the resource's format string, so that resource must
        // hold a placeholder that accepts an Int.
        Text(
            text = String.format(stringResource(2132017631), index),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium
        )
        Row {
            // Both row children use weight 1f, so they split the width equally, and their facing
            // 8dp paddings leave a 16dp gap.
            SettingsTextField(
                modifier = Modifier.weight(1f).padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
                label = stringResource(2132019189),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                value = field.fieldName,
                onValueChange = onTextChanged
            )
            // The type entries are re-sorted with CustomFieldTypeComparator on each composition,
            // and labels come from CustomFieldTypeLabelMapper built with the current context.
            SettingsDropdown(
                modifier = Modifier.weight(1f).padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                titleRes = 2132019573,
                items = CustomFieldType.entries.sortedWith(CustomFieldTypeComparator()),
                selectedItem = field.fieldType,
                itemLabel = CustomFieldTypeLabelMapper(context),
                onItemSelected = onFieldTypeChanged
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            SettingsIconTextButton(
                text = stringResource(2132018097),
                iconRes = 2131231339,
                color = ActionColor,
                textAlign = TextAlign.End,
                onClick = onDismiss
            )
        }
    }
}
