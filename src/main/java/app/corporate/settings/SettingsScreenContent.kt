/*
 * Lays out the corporate-mode settings as one scrolling-free column of controls: a
 * mandatory-fields switch, four checkboxes, up to three custom-field editors with an add button,
 * three more checkboxes, and a terms text field. Each control reads its current value from state
 * and hands changes to a handler object built from the view model and the state. Custom-field
 * editors appear and disappear with their field's isEnabled flag. The add button asks
 * setSelectedSettingTab for the first disabled field.
 */
package app.corporate.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings3.SectionTitle
import app.ui.JalriliaSwitch
import app.ui.SmallTextButton
import app.ui.checkboxItem
import app.ui.device.LabeledTextField
import app.ui.theme.ColorPalette
import app.ui.theme.LocalTypography
import com.jalrilia.R
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * The corporate mode settings shown while the mode is on. Every read of state.value below happens
 * during composition, so a change to the state recomposes the rows that read it.
 */
@Composable
internal fun CorporateModeSettingsFields(
    viewModel: CorporateModeSettingsViewModel,
    state: State<CorporateModeSettingState>
) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Four SectionTitle headers split the column: corporate mode, custom fields,
            // additional settings, and terms and conditions.
            SectionTitle(R.string.enroll_turn_corporate_mode_on_lbl_1)

            Text(text = stringResource(R.string.enroll_turn_corporate_mode_on_switch))
            // The callback is a new CorporateFlagToggle2 built on each recomposition from the view
            // model and the state, the pattern every control below follows.
            JalriliaSwitch(
                checked = state.value.mandatoryFields,
                onCheckedChange = CorporateFlagToggle2(
                    viewModel = viewModel,
                    state = state,
                )
            )

            Spacer(
                modifier = Modifier
                    .height(24.dp)
            )

            // Each checkbox pairs a title resource with the flag given as checked; that pairing is
            // decided only here, so change both together.
            checkboxItem(
                title = R.string.enroll_require_gender,
                checked = state.value.showNameLastnameFields,
                onCheckedChange = CorporateFlagToggle3(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_full_name_shown,
                checked = state.value.showUsernameField,
                onCheckedChange = CorporateFlagToggle4(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_weight,
                checked = state.value.showEmailField,
                onCheckedChange = CorporateFlagToggle5(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_opt_in,
                checked = state.value.showWeightField,
                onCheckedChange = CorporateFlagToggle6(
                    viewModel = viewModel,
                    state = state,
                )
            )

            SectionTitle(R.string.enroll_custom_fields_lbl)

            // The limit text is fixed; the limit is actually kept by the count check that shows or
            // hides the add button below.
            val maxFieldsTxt = stringResource(R.string.enroll_max_allowed)
            Text(
                text = maxFieldsTxt,
                color = ColorPalette.swatch31,
                style = LocalTypography.current.bodyLarge
            )

            AnimatedVisibility(
                visible = state.value.customFieldOne.isEnabled
            ) {
                AnimatedGroupContent1(
                    viewModel = viewModel,
                    state = state
                )
            }
            AnimatedVisibility(
                visible = state.value.customFieldTwo.isEnabled
            ) {
                AnimatedGroupContent2(
                    viewModel = viewModel,
                    state = state
                )
            }
            // Unlike the first two, the third editor is assembled inline: the index from
            // viewModel.getStep(3), the field config, text and type handlers, and a trailing
            // lambda.
            AnimatedVisibility(
                visible = state.value.customFieldThree.isEnabled
            ) {
                val step = viewModel.getStep(3)
                val config = state.value.customFieldThree
                showCustomFieldEditor(
                    index = step,
                    field = config,
                    onTextChanged = CustomFieldTextUpdate3(
                        viewModel = viewModel,
                        state = state,
                    ),
                    onFieldTypeChanged = CustomFieldTypeUpdate3(
                        viewModel = viewModel,
                        state = state,
                    ),
                ) {
                    // The trailing lambda selects tab 3; when it runs is decided by
                    // showCustomFieldEditor.
                    viewModel.setSelectedSettingTab(3)
                }
            }

            // The add button is shown while fewer than three custom fields are enabled
            AnimatedVisibility(
                visible = viewModel.mutableState.value.run {
                    // The count reads viewModel.mutableState rather than the state parameter; for
                    // example, with fields one and three enabled the count is 2 and the button
                    // stays, while with all three enabled it is 3 and the button hides.
                    var count = 0
                    if (customFieldOne.isEnabled) count++
                    if (customFieldTwo.isEnabled) count++
                    if (customFieldThree.isEnabled) count++
                    count < 3
                }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                ) {
                    SmallTextButton(
                        icon = R.drawable.ic_add,
                        label = stringResource(R.string.enroll_add_button),
                        onClick = {
                            // Enables the first custom field that is not enabled yet
                            val s = viewModel.mutableState
                            viewModel.setSelectedSettingTab(
                                when {
                                    // The first disabled field wins: with one and three enabled
                                    // and two disabled, the tab chosen is 2. The fallback 0 is
                                    // reached only when all three are enabled, the case in which
                                    // the visibility check hides the button.
                                    !s.value.customFieldOne.isEnabled -> 1
                                    !s.value.customFieldTwo.isEnabled -> 2
                                    !s.value.customFieldThree.isEnabled -> 3
                                    else -> 0
                                }
                            )
                        },
                    )

                }
            }

            SectionTitle(R.string.enroll_additional_settings_lbl)

            // ReuseDataToggleHandler takes the state under the parameter name settingsState,
            // unlike the numbered handlers.
            checkboxItem(
                title = R.string.enroll_reuse_data_from_ranked_mode,
                checked = state.value.enableReUseData,
                onCheckedChange = ReuseDataToggleHandler(
                    viewModel = viewModel,
                    settingsState = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_send_copy_to_user_mail,
                checked = state.value.sendCopyToMailAccount,
                onCheckedChange = CorporateFlagToggle11(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_show_all_athletes_without_filters,
                checked = state.value.discoveryModeOnly,
                onCheckedChange = CorporateFlagToggle12(
                    viewModel = viewModel,
                    state = state,
                )
            )

            SectionTitle(R.string.enroll_terms_and_conditions_lbl)

            // The terms field is multi-line and always enabled; its value and edits go through
            // state and CorporateTextUpdate13.
            LabeledTextField(
                modifier = Modifier.padding(
                    bottom = 16.dp,
                ),
                text = stringResource(R.string.enroll_terms_and_conditions_field_lbl),
                enabled = true,
                singleLine = false,
                value = state.value.termsAndCondition
                    .ifEmpty {
                        // An empty termsAndCondition shows the localized default terms, and the
                        // default is also assigned into the object held by state during
                        // composition. As long as state keeps that same object, later
                        // recompositions find the text non-empty and skip this branch. This sets a
                        // property on the current object rather than replacing state.value.
                        stringResource(R.string.enroll_default_terms_and_conditions)
                            .also {
                                state.value.termsAndCondition = it
                            }
                    },
                onValueChange = CorporateTextUpdate13(
                    viewModel = viewModel,
                    state = state,
                )
            )

        }
}
