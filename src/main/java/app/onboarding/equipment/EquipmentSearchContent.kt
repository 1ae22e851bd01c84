/*
 * Builds the equipment header as a full-width column. On every device type except Jalrilia TV it
 * shows a bold title, a select-all toggle and a white divider. The title's opacity follows
 * isHidden, and the toggle reads allSelected. Its change handler is a ToggleStateUpdater given
 * both equipmentStates and allSelected. A subtitle follows on every device, and its wording is
 * chosen from allSelected. Because allSelected.value and isHidden.value are read during
 * composition, a change to either redraws the affected text without extra wiring.
 */
package app.onboarding.equipment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalrilia.compose.R
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import common.OnboardingDivider
import device.DeviceType
import app.onboarding3.onboardingToggleItem

/**
 * Equipment header: title, select-all toggle and divider (not on Jalrilia TV), then the selection subtitle.
 */
internal class EquipmentSearchContent(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
    private val equipmentStates: MutableState<List<Pair<Int, Boolean>>>,
    private val allSelected: MutableState<Boolean>,
    private val isHidden: State<Boolean>
) : @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(Modifier.fillMaxWidth()) {

            // On Jalrilia TV only the subtitle below is shown, and it still switches wording with
            // allSelected even though no toggle is shown to change it.
            if (viewModel.applicationStateHandler.deviceType != DeviceType.JALRILIA_TV) {
                Text(
                    stringResource(id = R.string.onboarding_equipment_extra_devices_title),
                    Modifier
                        .fillMaxWidth()
                        .alpha(
                            if (isHidden.value) {
                                0f
                            } else {
                                1f
                            }
                        ),
                    Color.White,
                    14.sp,
                    FontStyle.Normal,
                    FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(10.dp))
                onboardingToggleItem(
                    modifier = Modifier.fillMaxWidth(),
                    checked = allSelected.value,
                    onCheckedChange = remember(equipmentStates, allSelected) {
                        ToggleStateUpdater(
                            equipmentStates = equipmentStates,
                            allSelected = allSelected
                        )
                    },
                    label = OnboardingComposables.toggleLabel
                )
                OnboardingDivider(color = Color.White)
            }

            Text(
                stringResource(
                    id = if (allSelected.value) {
                        R.string.onboarding_equipment_extra_devices_subtitle_all_selected
                    } else {
                        R.string.onboarding_equipment_extra_devices_subtitle
                    }
                ),
                Modifier.fillMaxWidth(),
                Color.White,
                14.sp,
                FontStyle.Normal,
                FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
