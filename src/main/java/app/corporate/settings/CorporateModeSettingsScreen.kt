/*
 * Renders the corporate-mode sign-in form as a modal and, on confirm, copies the entered values
 * into the shared CorporateUserData object before calling clickValidate.
 * CorporateModeSettingsContent reads two flows: applicationSettings decides which fields appear
 * and whether they are mandatory, and state holds the form values. Each edit builds a copy of that
 * state and passes it to updateState. A saveable feature-flag reading switches between a
 * simplified layout and a full one with terms and remember options. CustomFieldEditor draws each
 * configured custom field, and getLocalizedText builds the field labels.
 */
package app.corporate.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalrilia.CustomFieldType
import com.jalrilia.UserGender
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeViewModel
import com.jalrilia.trainingapps.helper.activity.play.PlayTypes.PlayEvent
import components.ActionButton
import components.CheckboxRow
import components.CheckboxWithLabel
import components.ImageButton
import components.SettingsTextField
import components.StyledText
import dialog.InfoDialog
import app.ui.DialogButton
import events.errorEvent
import features.Feature
import app.onboarding2.GenderSelector
import header.ModalHeader
import kotlinx.coroutines.flow.update
import session.CorporateUserData
import textformat.requiredLabel
import texts.plainText
import texts.resourceText
import theme.FieldBackgroundColor
import theme.PrimaryTextColor
import theme.SecondaryTextColor

/**
 * Overlays a header, a close button, a scrolling form and a bottom confirm button in one Box.
 * Confirming runs the mandatory check, then the save, then the optional reset, then
 * clickValidate(videoType).
 */
@Composable
fun CorporateModeSettingsContent(
    trainingState: TrainingState,
    clickValidate: (PlayEvent) -> Unit,
    onClosedModal: () -> Unit,
    videoType: PlayEvent,
    model: CorporateModeSettingsViewModel = viewModel(),
    viewModel: CorporateModeViewModel = viewModel()
) {
    // The context is needed to construct the InfoDialog below.
    val context = LocalContext.current
    val applicationSettings = model.applicationSettings.collectAsState()
    val state = viewModel.state.collectAsState()

    // This text is resolved here because stringResource is composable and cannot be called inside
    // the onClick lambda that sends the error event.
    val explanationText = stringResource(2132017773)
    // Flag that opens the terms dialog. It is saveable, so an open request survives configuration
    // changes. Both dialog callbacks set it back to false.
    var toto by rememberSaveable { mutableStateOf(false) }
    // The dialog is built once and kept across recompositions. Its body is therefore the
    // termsContent value read at first composition.
    val dialog = remember {
        mutableStateOf(
            InfoDialog(
                context,
                resourceText(2132019245),
                plainText(applicationSettings.value.termsContent),
                positiveButton = DialogButton(resourceText(2132018127)) { toto = false },
                onDismiss = { toto = false }
            )
        )
    }
    Box {
        // The feature flag is read once and saved, so toggling the feature does not change an
        // already shown screen. When true it selects the simplified layout: a title is shown, top
        // padding is 32dp instead of 104dp, the email field always shows, and the terms and
        // remember rows are replaced by an automatic acceptance.
        val isChecked = rememberSaveable { Feature.SIMPLIFIED_CORPORATE_MODE.isEnabled(viewModel.preferences, null) }
        // A null title becomes an empty string before it reaches the header.
        val calories = trainingState.title ?: ""
        ModalHeader(calories, isChecked)
        ImageButton(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp, top = 16.dp),
            icon = 2131231322,
            onClick = { onClosedModal() }
        )
        // The 72dp bottom padding leaves room for the overlaid button column. That column takes
        // 16dp padding plus a 48dp button, 64dp in all, so the last field can scroll to 8dp above
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = if (isChecked) 32.dp else 104.dp, end = 16.dp, bottom = 72.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (isChecked) {
                Text(
                    text = stringResource(2132019125),
                    color = PrimaryTextColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium
                )
                // Padding on an empty Spacer applies to both sides, so this adds 64dp of height on
                // top of the 8dp spacing on each side.
                Spacer(modifier = Modifier.padding(32.dp))
            }

            // An id that matches no UserGender entry yields null, shown as no selection. A cleared
            // selection is stored back as id 0.
            val genderValue = UserGender.entries.firstOrNull { it.id == state.value.genderId }
            GenderSelector(genderValue) { gender ->
                viewModel.updateState(state.value.copy(genderId = gender?.id ?: 0))
            }

            // The name fields share one row with equal weights, so each takes half the width minus
            // the 8dp spacer.
            if (applicationSettings.value.showName) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    SettingsTextField(
                        modifier = Modifier.weight(1f),
                        label = getLocalizedText(2132018046, applicationSettings),
                        value = state.value.firstName ?: "",
                        maxLines = 1,
                        onValueChange = { viewModel.updateState(state.value.copy(firstName = it)) }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    SettingsTextField(
                        modifier = Modifier.weight(1f),
                        label = getLocalizedText(2132018284, applicationSettings),
                        value = state.value.lastName ?: "",
                        maxLines = 1,
                        onValueChange = { viewModel.updateState(state.value.copy(lastName = it)) }
                    )
                }
            }

            if (applicationSettings.value.showCompany) {
                SettingsTextField(
                    label = getLocalizedText(2132019345, applicationSettings),
                    value = state.value.company ?: "",
                    maxLines = 1,
                    onValueChange = { viewModel.updateState(state.value.copy(company = it)) }
                )
            }

            // In the simplified layout, email is shown even when the settings hide it. The
            // mandatory check still only requires email when showEmail is true.
            if (applicationSettings.value.showEmail || isChecked) {
                SettingsTextField(
                    label = getLocalizedText(2132018107, applicationSettings),
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = false,
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    value = state.value.email ?: "",
                    maxLines = 1,
                    onValueChange = { viewModel.updateState(state.value.copy(email = it)) }
                )
            }

            if (applicationSettings.value.showEmployeeNumber) {
                // employeeNumber is used without a null fallback, unlike the other text fields, so
                // it is non-null in the state type.
                SettingsTextField(
                    label = getLocalizedText(2132019327, applicationSettings),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    value = state.value.employeeNumber,
                    maxLines = 1,
                    onValueChange = { viewModel.updateState(state.value.copy(employeeNumber = it)) }
                )
            }

            if (applicationSettings.value.customField1.isEnabled) {
                // Writes the configured label straight into the current state object on each
                // composition, without going through updateState. The saved customField1Name
                // therefore follows the settings label, not user input.
                state.value.customField1Name = applicationSettings.value.customField1.label
                // The mandatory flag is passed as the editor's enabled argument, where it only
                // controls the required marking of text labels.
                CustomFieldEditor(
                    field = applicationSettings.value.customField1,
                    value = state.value.customField1Value,
                    onValueChange = { newValue ->
                        viewModel.updateState(state.value.copy(customField1Value = newValue))
                    },
                    enabled = applicationSettings.value.fieldsMandatory
                )
            }

            if (applicationSettings.value.customField2.isEnabled) {
                // Same label copy as for field 1, applied to custom field 2.
                state.value.customField2Name = applicationSettings.value.customField2.label
                CustomFieldEditor(
                    field = applicationSettings.value.customField2,
                    value = state.value.customField2Value,
                    onValueChange = { newValue ->
                        viewModel.updateState(state.value.copy(customField2Value = newValue))
                    },
                    enabled = applicationSettings.value.fieldsMandatory
                )
            }
            if (applicationSettings.value.customField3.isEnabled) {
                // Same label copy as for field 1, applied to custom field 3.
                state.value.customField3Name = applicationSettings.value.customField3.label
                CustomFieldEditor(
                    field = applicationSettings.value.customField3,
                    value = state.value.customField3Value,
                    onValueChange = { newValue ->
                        viewModel.updateState(state.value.copy(customField3Value = newValue))
                    },
                    enabled = applicationSettings.value.fieldsMandatory
                )
            }

            HorizontalDivider()

            // The full layout shows the terms checkbox, the optional remember option and a button
            // that opens the terms dialog.
            if (!isChecked) {
                CheckboxRow(
                    textRes = 2132018281,
                    checked = state.value.termsAccepted,
                    onCheckedChange = { is_check ->
                        viewModel.updateState(state.value.copy(termsAccepted = is_check))
                    }
                )
                if (applicationSettings.value.showRememberOption) {
                    // Checking restores the last values saved in CorporateUserData; unchecking
                    // clears the form.
                    CheckboxRow(
                        textRes = 2132019147,
                        checked = state.value.rememberInfo,
                        onCheckedChange = { newValue ->
                            viewModel.updateState(viewModel.mutableState.value.copy(rememberInfo = newValue))
                            if (newValue) {
                                // Restore the previously saved corporate data into the form
                                viewModel.mutableState.update {
                                    // The copy lists every saved field except rememberInfo, so the
                                    // flag keeps its current value while the other fields are
                                    // overwritten with the stored data.
                                    it.copy(
                                        genderId = CorporateUserData.genderId,
                                        firstName = CorporateUserData.firstName,
                                        lastName = CorporateUserData.lastName,
                                        company = CorporateUserData.company,
                                        email = CorporateUserData.email,
                                        termsAccepted = CorporateUserData.termsAccepted,
                                        customField1Name = CorporateUserData.customField1Name,
                                        customField1Value = CorporateUserData.customField1Value,
                                        employeeNumber = CorporateUserData.employeeNumber,
                                        customField2Name = CorporateUserData.customField2Name,
                                        customField2Value = CorporateUserData.customField2Value,
                                        customField3Name = CorporateUserData.customField3Name,
                                        customField3Value = CorporateUserData.customField3Value
                                    )
                                }
                            } else {
                                // Replaces the whole state with a freshly constructed
                                // CorporateUserState, discarding every typed value, not only the
                                // remember flag.
                                viewModel.mutableState.update { CorporateUserState() }
                            }
                        }
                    )
                }
                StyledText(
                    text = stringResource(2132019460),
                    color = MaterialTheme.colorScheme.secondary,
                    maxLines = 1
                )
                Text(
                    text = stringResource(2132017707),
                    color = SecondaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                TextButton(
                    onClick = { toto = true },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(2132019245))
                }
            } else {
                // With no terms checkbox in the simplified layout, acceptance is set to true on
                // every composition of this branch. The save step then stores termsAccepted as
                // true.
                viewModel.updateState(state.value.copy(termsAccepted = true))
            }
        }

        // Declared after the form inside the Box, so it draws on top, pinned to the bottom edge.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomEnd)
                .fillMaxWidth()
        ) {
            ActionButton(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth(),
                text = stringResource(2132018947),
                icon = 2131231957,
                onClick = {
                    val userState = viewModel.mutableState
                    if (applicationSettings.value.fieldsMandatory) {
                        // Each clause passes when its field is hidden or filled. Because && binds
                        // tighter than ||, the name clause reads as not showName, or both names
                        // non-blank. For example, with showName true, firstName "Ann" and lastName
                        // " ", isNullOrBlank is true for the last name, so complete is false.
                        // termsAccepted is not part of this check.
                        val currentSettingsState = applicationSettings.value
                        // Mandatory mode: every displayed field has to be filled in
                        val complete =
                            (!currentSettingsState.showName ||
                                !userState.value.firstName.isNullOrBlank() &&
                                !userState.value.lastName.isNullOrBlank()) &&
                                (!currentSettingsState.showEmail || !userState.value.email.isNullOrBlank()) &&
                                (!currentSettingsState.showCompany || !userState.value.company.isNullOrBlank()) &&
                                (!currentSettingsState.showEmployeeNumber || !userState.value.employeeNumber.isBlank()) &&
                                !CorporateModeViewModel.isCustomFieldMissing(
                                    currentSettingsState.customField1,
                                    userState.value.customField1Value
                                ) &&
                                !CorporateModeViewModel.isCustomFieldMissing(
                                    currentSettingsState.customField2,
                                    userState.value.customField2Value
                                ) &&
                                !CorporateModeViewModel.isCustomFieldMissing(
                                    currentSettingsState.customField3,
                                    userState.value.customField3Value
                                )
                        // An incomplete form sends the error event and returns before anything is
                        // written to CorporateUserData and before clickValidate runs.
                        if (!complete) {
                            viewModel.sendEvent(errorEvent(explanationText))
                            return@ActionButton
                        }
                    }
                    CorporateUserData.genderId = userState.value.genderId
                    CorporateUserData.firstName = userState.value.firstName
                    CorporateUserData.lastName = userState.value.lastName
                    CorporateUserData.company = userState.value.company
                    CorporateUserData.email = userState.value.email
                    CorporateUserData.customField1Name = userState.value.customField1Name
                    CorporateUserData.customField1Value = userState.value.customField1Value
                    CorporateUserData.customField2Name = userState.value.customField2Name
                    CorporateUserData.customField2Value = userState.value.customField2Value
                    CorporateUserData.customField3Name = userState.value.customField3Name
                    CorporateUserData.customField3Value = userState.value.customField3Value
                    CorporateUserData.termsAccepted = userState.value.termsAccepted
                    CorporateUserData.employeeNumber = userState.value.employeeNumber
                    if (!state.value.rememberInfo) {
                        viewModel.mutableState.update { CorporateUserState() }
                    }
                    clickValidate(videoType)
                }
            )
        }
    }
    // show is called on every composition while the flag is true. The flag is cleared only by the
    // dialog's positive button or dismissal.
    if (toto) {
        dialog.value.show()
    }
}

/**
 * Resolves the resource string and passes it through requiredLabel with the current
 * fieldsMandatory flag, returning the resulting text for use as a plain label.
 */
@Composable
fun getLocalizedText(id: Int, applicationSettings: State<CorporateSettingsState>): String {
    return requiredLabel(stringResource(id), applicationSettings.value.fieldsMandatory).text
}

/**
 * Renders one custom field according to its type: BOOLEAN becomes a checkbox, anything else a
 * single-line text field. Values are always exchanged as strings.
 */
@Composable
fun CustomFieldEditor(
    field: CustomField,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean
) {
    // Callers already check isEnabled, so a disabled field renders nothing here as well.
    if (field.isEnabled) {
        when (field.type) {
            CustomFieldType.BOOLEAN -> {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(FieldBackgroundColor)
                        .padding(start = 16.dp, top = 4.dp, bottom = 4.dp)
                ) {
                    // Kotlin's String.toBoolean is true only for "true", ignoring case, so an
                    // empty or unset value such as "" or "yes" shows unchecked. Toggling writes
                    // back "true" or "false".
                    val checked = value.toBoolean()
                    CheckboxWithLabel(
                        text = field.label,
                        checked = checked,
                        onCheckedChange = {
                            onValueChange(it.toString())
                        }
                    )
                }
            }

            else -> {
                // enabled is passed as requiredLabel's flag, so on this path it governs only the
                // label. The boolean branch does not use it.
                val label = requiredLabel(field.label, enabled)
                // Only NUMBER gets a numeric keyboard. Every other non-boolean type uses the text
                // keyboard.
                val keyboardType = if (field.type == CustomFieldType.NUMBER) {
                    KeyboardType.Number
                } else {
                    KeyboardType.Text
                }

                // The field is single-line with a Next IME action, so the keyboard moves focus
                // onward rather than submitting.
                SettingsTextField(
                    label = label.text,
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
                    value = value,
                    maxLines = 1,
                    onValueChange = { onValueChange(it) }
                )
            }
        }
    }
}
