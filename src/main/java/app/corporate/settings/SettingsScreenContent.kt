package app.corporate.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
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
 * Every read of state.value below happens during composition, so a change to the state recomposes
 * the rows that read it.
 */
internal class SettingsScreenContent(
    private val viewModel: CorporateModeSettingsViewModel,
    private val state: State<CorporateModeSettingState>
) {
    @Composable
    context(_: AnimatedVisibilityScope)
    /**
     * Must be called inside an AnimatedVisibilityScope. The nested AnimatedVisibility blocks give
     * their content a scope of their own.
     */
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SectionTitle(
                resId = R.string.enroll_turn_corporate_mode_on_lbl_1
            )

            JalriliaSwitch(
                text = R.string.enroll_turn_corporate_mode_on_switch,
                isChecked = state.value.enabledState,
                onSwitch = CorporateModeSwitchHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            Spacer(
                modifier = Modifier
                    .height(24.dp)
            )

            checkboxItem(
                title = R.string.enroll_require_gender,
                state = state.value.requireGender,
                onStateChange = RequireGenderToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_full_name_shown,
                state = state.value.requireFullName,
                onStateChange = RequireFullNameToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_weight,
                state = state.value.requireWeight,
                onStateChange = RequireWeightToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_require_opt_in,
                state = state.value.requireOptIn,
                onStateChange = RequireOptInToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            SectionTitle(
                resId = R.string.enroll_custom_fields_lbl
            )

            val maxFieldsTxt = stringResource(R.string.enroll_max_allowed)
            Text(
                text = maxFieldsTxt,
                color = ColorPalette.swatch31,
                style = LocalTypography.current.bodyLarge
            )

            // Each custom field group is composed only while its enabled flag is set, and animates
            // in or out when that flag flips.
            AnimatedVisibility(
                visible = state.value.customField1.isEnabled
            ) {
                AnimatedGroupContent1(
                    viewModel = viewModel,
                    state = state
                )
            }
            AnimatedVisibility(
                visible = state.value.customField2.isEnabled
            ) {
                AnimatedGroupContent2(
                    viewModel = viewModel,
                    state = state
                )
            }
            AnimatedVisibility(
                visible = state.value.customField3.isEnabled
            ) {
                // resolveStep and the config are read inside the visible block, so they are
                // evaluated only while field 3 is shown or animating out.
                val step = viewModel.resolveStep(3)
                val config = state.value.customField3
                CorporateModeSettingsScreen(
                    flags = step,
                    config = config,
                    onTextChanged = CustomFieldTextUpdate3(
                        viewModel = viewModel,
                        state = state,
                    ),
                    onFieldTypeChanged = CustomFieldTypeUpdate3(
                        viewModel = viewModel,
                        state = state,
                    ),
                ) {
                    // Passes index 3 to toggleOption, the same numbering the add button uses.
                    viewModel.toggleOption(3)
                }
            }

            // The add button is shown while fewer than three custom fields are enabled
            AnimatedVisibility(
                visible = viewModel.mutableState.value.run {
                    // Reads viewModel.mutableState rather than the state passed in. For example,
                    // with fields 1 and 3 enabled the count is 2, so the button stays visible.
                    var count = 0
                    if (customField1.isEnabled) count++
                    if (customField2.isEnabled) count++
                    if (customField3.isEnabled) count++
                    count < 3
                }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                ) {
                    SmallTextButton(
                        icon = R.drawable.ic_add,
                        text = stringResource(R.string.enroll_add_button),
                        onClick = {
                            // Enables the first custom field that is not enabled yet
                            val s = viewModel.mutableState
                            viewModel.toggleOption(
                                when {
                                    // Picks the lowest free index, so gaps are filled first. With
                                    // fields 1 and 3 enabled, the click passes 2. The else branch
                                    // gives 0 only when all three are enabled.
                                    !s.value.customField1.isEnabled -> 1
                                    !s.value.customField2.isEnabled -> 2
                                    !s.value.customField3.isEnabled -> 3
                                    else -> 0
                                }
                            )
                        },
                    )

                }
            }

            SectionTitle(R.string.enroll_additional_settings_lbl)

            checkboxItem(
                title = R.string.enroll_reuse_data_from_ranked_mode,
                state = state.value.reuseData,
                onStateChange = ReuseDataToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_send_copy_to_user_mail,
                state = state.value.sendCopyToUser,
                onStateChange = SendCopyToUserToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            checkboxItem(
                title = R.string.enroll_show_all_athletes_without_filters,
                state = state.value.isAllAthletesShown,
                onStateChange = ShowAllAthletesToggleHandler(
                    viewModel = viewModel,
                    state = state,
                )
            )

            SectionTitle(
                resId = R.string.enroll_terms_and_conditions_lbl
            )

            LabeledTextField(
                modifier = Modifier.padding(
                    bottom = 16.dp,
                ),
                label = R.string.enroll_terms_and_conditions_field_lbl,
                text = state.value.termsAndCondition
                    .ifEmpty {
                        // Whenever the stored terms text is empty, the localized default is shown.
                        // It is also written straight into state.value during composition,
                        // bypassing the view model. Clearing the field therefore brings the
                        // default back on the next composition.
                        stringResource(R.string.enroll_default_terms_and_conditions)
                            .also {
                                state.value.termsAndCondition = it
                            }
                    },
                onTextChanged = CorporateTextUpdate13(
                    viewModel = viewModel,
                    state = state,
                )
            )

        }
    }
}
