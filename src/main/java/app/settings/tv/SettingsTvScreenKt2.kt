/*
 * Renders the TV settings screen in one of two layouts, chosen by the showNewInterface flag in the
 * view model's uiState. SettingsTvScreen collects that state and either wraps SettingsSection and
 * UnitSelector in AppTheme, routing their clicks through a SettingsSectionActions object, or falls
 * back to SettingsTvContent, which works on the state, model and navigator directly. Both layouts
 * keep a local showUnitsDialog flag that the Units row sets and a unit pick clears after calling
 * setUnitType. Admin rows appear only when applicationState's userContext reports admin. Their
 * toggle writes the inverse of showNewInterface, so the layout swaps on the next recomposition.
 */
package app.settings.tv

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import kotlinx.coroutines.flow.update
import com.jalrilia.compose.tv.R
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import com.jalrilia.metric.UnitType
import app.ui.AppText
import app.menu.IconButton
import app.ui.components.EquipmentHeader
import app.ui.components.OptionRow
import app.ui.components.RadioOption
import app.settings3.SectionTitle
import app.ui.components.SettingsDialog
import app.ui.dialog.SelectionDialog
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.ui.theme.scaledDp
import app.navigation.screens.EquipmentListTvDestination
import app.navigation.screens.ProfileChoiceTvDestination
import equipment.EquipmentManager
import navigation.NavigationController
import app.BaseMainActivity

/**
 *  Экран настроек
 */

@Composable
fun SettingsTvContent(
	settingsTvState: SettingsTvState,
	viewModel: SettingsTvScreenViewModel,
	navigator: NavigationController
) {
    // This flag is local to this layout; SettingsTvScreen keeps its own, so an open dialog does
    // not carry over when the interface flag switches.
    val showUnitsDialog = remember { mutableStateOf(false) }
	val context: Context =  LocalContext.current
	// The requester is kept in remembered state so the same instance stays attached to the header
	// across recompositions; the LaunchedEffect at the end asks it for focus.
	val equipmentFocus = remember { mutableStateOf(FocusRequester()) }
	// Padding arrives as plain numbers from the view model's flow and becomes dp values, e.g. a
	// horizontal value of 24 becomes 24.dp on both sides.
	val padding = viewModel.paddingState.collectAsState()

	Column(
		modifier = Modifier
			.fillMaxSize()
			.padding(horizontal = padding.value.horizontal.dp, vertical = padding.value.vertical.dp),
		verticalArrangement = Arrangement.SpaceEvenly,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// The first lambda rebuilds uiState with EquipmentManager's profile name, using an empty
		// string when it is null; the second opens the equipment list.
		EquipmentHeader(
			Modifier.focusRequester(equipmentFocus.value),
			settingsTvState.equipmentName,
			{
				// Refresh the displayed name from the current equipment profile
				viewModel.uiState.update {
					val profileName = EquipmentManager.getInstance().profileName
					it.copy(equipmentName = profileName ?: "")
				}
			},
			{
				navigator.navigateTo(EquipmentListTvDestination)
			}
		)

		SectionTitle(2132019246)

		// Any value other than METRIC, including IMPERIAL, shows the imperial label.
		val unitTypeString = if (settingsTvState.unitTypeSelected == UnitType.METRIC) {
			R.string.metric
		} else  {
			R.string.imperial
		}
		val unitTypeTitleString = stringResource(unitTypeString)
		OptionRow(
			modifier = Modifier,
			title = R.string.Units,
			description = unitTypeTitleString,
			clicked = {
				showUnitsDialog.value = true
			}
		)


		OptionRow(
			title = R.string.profile_choice,
			clicked = {
				navigator.navigateTo(ProfileChoiceTvDestination)
			}
		)

		// This flag is read from applicationState's current value during composition, so the admin
		// rows are emitted only while the user context reports admin.
		if (viewModel.applicationState.value.userContext.isAdmin) {
			SectionTitle(2132017305)
			// Both the switch and the row click call setNewInterfaceEnabled with the negation of
			// the current flag, so either path flips it; once the flag is true, SettingsTvScreen
			// shows the themed layout instead.
			OptionRow(
				title = 2132019334,
				trailingContent = {
					Switch(
						checked = settingsTvState.showNewInterface,
						onCheckedChange = {
							viewModel.setNewInterfaceEnabled(!settingsTvState.showNewInterface)
						}
					)
				},
				clicked = {
					viewModel.setNewInterfaceEnabled(!settingsTvState.showNewInterface)
				}
			)
		}

		// Logout casts the composition's context to BaseMainActivity and calls resetUserSession on
		// it.
		IconButton(
			modifier = Modifier.fillMaxWidth(),
			titleRes = R.string.Logout,
			iconRes = null,
			backgroundColor = Color.Red,
			contentColor = Color.White,
			onClick = {
				(context as BaseMainActivity).resetUserSession()
			},
		)
	}

    // The dialog is composed after the Column, outside its layout; its dismiss callback writes the
    // Boolean it receives straight into the flag.
    if (showUnitsDialog.value) {
        SettingsDialog(R.string.Units, { showUnitsDialog.value = it }) {
	        Column(
		        modifier = Modifier.fillMaxWidth(),
		        verticalArrangement = Arrangement.Center,
		        horizontalAlignment = Alignment.CenterHorizontally
	        ) {
		        // Picking an option stores the unit through setUnitType and then hides the dialog;
		        // selected marks the option matching the state's current unit.
		        RadioOption(
			        Modifier.clickable {
				        viewModel.setUnitType(UnitType.METRIC)
				        showUnitsDialog.value = false
			        },
			        R.string.metric,
			        3,
			        selected = settingsTvState.unitTypeSelected == UnitType.METRIC
		        )
		        RadioOption(
			        Modifier.clickable {
				        viewModel.setUnitType(UnitType.IMPERIAL)
				        showUnitsDialog.value = false
			        },
			        R.string.imperial,
			        3,
			        selected = settingsTvState.unitTypeSelected == UnitType.IMPERIAL
		        )
	        }
        }
    }

	// Because the effect is keyed on Unit, focus is requested once when this composable enters
	// composition, not on every recomposition.
	LaunchedEffect(Unit) {
		equipmentFocus.value.requestFocus()
	}
}




@Composable
fun SettingsTvScreen(
	navigator: NavigationController,
	model: SettingsTvScreenViewModel = hiltViewModel())  {

	// collectAsState recomposes this function on each uiState emission, which lets the branch
	// below switch layouts.
	val state = model.uiState.collectAsState()
	val showUnitsDialog = remember { mutableStateOf(false) }
	// The section starts at EQUIPMENT and nothing here changes it, so SettingsSection's focus
	// effect targets the profile-choice row.
	val section = remember { mutableStateOf(PlayStateListener.EQUIPMENT)}

	if (state.value.showNewInterface) {
		AppTheme.ProvideTheme {
			Box {
				// The actions object is rebuilt on each recomposition, and its methods read
				// state.value when called, so the toggle negates the latest flag.
				val actions = object : SettingsSectionActions {
					override fun onProfileChoiceClick() {
						navigator.navigateTo(ProfileChoiceTvDestination)
					}

					override fun onUnitsClick() {
						showUnitsDialog.value = true
					}

					override fun onNewInterfaceToggle() {
						model.setNewInterfaceEnabled(!state.value.showNewInterface)
					}
				}
				SettingsSection(actions, section.value, model.applicationState.value.userContext.isAdmin)
				// UnitSelector is always composed and gets visibility through showUnits; a pick
				// stores the unit, then closes the dialog.
				UnitSelector(
					showUnitsDialog.value,
					unitType = state.value.unitTypeSelected,
					updatedUnit = { unitType ->
						model.setUnitType(unitType)
						showUnitsDialog.value = false
					}
				)
			}
		}
	} else {
		SettingsTvContent(state.value, model, navigator)
	}
}



@Composable
fun UnitSelector(
	showUnits: Boolean = false,
	unitType : UnitType = UnitType.METRIC,
	updatedUnit: (UnitType) -> Unit
)  {
	// Visibility is decided entirely by showUnits; a pick only reports through updatedUnit, so
	// closing the dialog is left to the caller.
	SelectionDialog(showUnits) {
		Column {
			AppText(stringResource(R.string.Units), color = Color.White)
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				RadioOption(
					Modifier.clickable { updatedUnit(UnitType.METRIC) },
					R.string.metric,
					3,
					selected = unitType == UnitType.METRIC
				)
				RadioOption(
					Modifier.clickable { updatedUnit(UnitType.IMPERIAL) },
					R.string.imperial,
					3,
					selected = unitType == UnitType.IMPERIAL
				)
			}
		}
	}
}



@Composable
fun SettingsSection(actions: SettingsSectionActions?,
                    section: PlayStateListener = PlayStateListener.EQUIPMENT,
                    showAdminSettings: Boolean = false) {
	// equipmentFocus is attached to the profile-choice row and settingsFocus to the Units row; the
	// effect at the end chooses one of them by section.
	val equipmentFocus = FocusRequester()
	val settingsFocus = FocusRequester()
	val padding = scaledDp(32)
	// All four sides get the same scaled 32 value.
	val bounds = PaddingValues(padding, padding, padding, padding)
	TvLazyColumn(
		modifier = Modifier
			.fillMaxSize()
			.background(ColorPalette.surface, RectangleShape)
			.scrollable(rememberScrollState(), Orientation.Vertical),
		contentPadding = bounds,
		verticalArrangement = Arrangement.spacedBy(scaledDp(8))
	) {
		item {
			SectionTitle(2132019246)
		}
		item {
			OptionRow(
				modifier = Modifier.focusRequester(equipmentFocus),
				title = R.string.profile_choice,
				clicked = { actions?.onProfileChoiceClick() }
			)
		}
		item {
			OptionRow(
				modifier = Modifier.focusRequester(settingsFocus),
				title = R.string.Units,
				clicked = { actions?.onUnitsClick() }
			)
		}
		// Admin items are appended after the regular rows; every click goes through actions with
		// safe calls, so a null actions object makes the rows do nothing.
		if (showAdminSettings) {
			item {
				SectionTitle(2132017305)
			}
			item {
				OptionRow(
					title = 2132019334,
					clicked = { actions?.onNewInterfaceToggle() }
				)
			}
		}
	}

	// Moves focus to the part of the list matching the current section
	LaunchedEffect(section) {
		// Any section other than EQUIPMENT moves focus to the Units row.
		if (section == PlayStateListener.EQUIPMENT) {
			equipmentFocus.requestFocus()
		} else {
			settingsFocus.requestFocus()
		}
	}
}
