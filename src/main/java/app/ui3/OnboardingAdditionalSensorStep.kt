/*
 * Renders an onboarding step that shows one styled card for each NotificationTabHeaderFactory
 * entry, beside a white panel holding the connected-sensors description. The model's hasDevices
 * flag picks the layout: with devices, the list and panel sit side by side in a Row, with the list
 * at half width and the panel at full height; without devices, both are placed directly in the
 * step content. Next is enabled only when no devices are connected. Pressing it emits
 * OnboardingEvent.OnFinish into the shared flow from a coroutine on the caller's scope. On first
 * composition, the sensor list requests focus.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.sensor.NotificationTabHeaderFactory
import app.ui.theme.ColorPalette
import app.ui.theme.LocalDimensions
import app.ui.theme.scaledSize
import app.onboarding3.CenteredStepPanel
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepStandardLayout
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun OnboardingAdditionalSensorStep(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingAdditionalSensorStepViewModel = hiltViewModel()
) {
    // The requester is remembered so the same instance survives recomposition. The FlowRow
    // attaches it and the LaunchedEffect below uses it.
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    // This value is read on every composition, so a change in uiState switches the Next button
    // state, the widths and the choice between Row and direct layout.
    val hasConnectedDevices = model.uiState.hasDevices

    // emit suspends, and it is called from a plain click callback, so it runs in a coroutine
    // launched on the caller's scope; if that scope is cancelled, the event is not delivered.
    fun emitEvent(event: OnboardingEvent) {
        coroutineScope.launch {
            eventEmitter.emit(event)
        }
    }

    fun onSkipPressed() {
        emitEvent(OnboardingEvent.OnFinish)
    }

    // Next works as a skip here. It emits OnboardingEvent.OnFinish (a skip ends the step, as in the discovery step).
    StepStandardLayout(
        title = R.string.option_additional_sensors,
        showBack = true,
        showSkip = false,
        isNextEnabled = !hasConnectedDevices,
        onNext = ::onSkipPressed,
        content = {
            // Список сенсоров и блок с описанием; при подключённых устройствах список занимает половину строки
            @Composable
            fun SensorsContent() {
                // When devices are connected, the list takes half the Row width. For example, in
                // an 800dp Row the list gets 400dp. Each SensorItem fills the full width, so the
                // cards stack one per line with a scaled 8 gap between them.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(if (hasConnectedDevices) 0.5f else 1f)
                        .focusRequester(focusRequester.value),
                    verticalArrangement = Arrangement.spacedBy(scaledSize(8))
                ) {
                    // One card is added for each entry, and the list does not change with uiState.
                    for (sensor in NotificationTabHeaderFactory.entries) {
                        SensorItem(sensor)
                    }
                }
                // In the Row this works as a horizontal gap before the panel. Otherwise it leaves
                // a 34-unit gap below the list.
                Spacer(modifier = Modifier.size(scaledSize(34)))
                // The background is applied before the padding, so the white rounded area includes
                // the padding. fillMaxHeight is added only in side-by-side mode, so the panel
                // matches the Row's height.
                var panelModifier = Modifier.background(Color.White, RoundedCornerShape(8.dp))
                if (hasConnectedDevices) {
                    panelModifier = panelModifier.fillMaxHeight()
                }
                // In the Row, fillMaxWidth takes the width left after the list and spacer have
                // been measured.
                Box(
                    modifier = panelModifier
                        .fillMaxWidth()
                        .padding(vertical = scaledSize(44), horizontal = scaledSize(32))
                ) {
                    CenteredStepPanel(
                        text = stringResource(R.string.sensors_connected_desc),
                        color = ColorPalette.swatch35,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            LabelText(stringResource(R.string.sensors_connected))
            Spacer(modifier = Modifier.height(16.dp))
            if (hasConnectedDevices) {
                // The Row fills the whole content area, so the list's 0.5 width fraction and the
                // panel's fillMaxHeight are measured against it.
                Row(modifier = Modifier.fillMaxSize()) {
                    SensorsContent()
                }
            } else {
                SensorsContent()
            }
        }
    )

    // The Unit key runs this once when the step enters composition, after the FlowRow has attached
    // the requester.
    LaunchedEffect(Unit) {
        focusRequester.value.requestFocus()
    }
}

// Стилизация карточки сенсора
@Composable
fun SensorItem(sensor: NotificationTabHeaderFactory) {
    // The vertical padding is 25.5 times the scale, truncated to an Int. For example, a scale of
    // 1.5 gives 38.25, so the padding is 38dp.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        // Фон всей строки — 19-я тема с прозрачностью
        modifier = Modifier
            .background(ColorPalette.swatch19.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(vertical = (25.5 * LocalDimensions.current.metrics.scale).toInt().dp)
    ) {
        Icon(
            painter = painterResource(id = sensor.iconRes),
            contentDescription = "",
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(scaledSize(8)))

        // Заголовок в верхнем регистре
        Text(
            text = stringResource(sensor.labelRes).uppercase(Locale.ROOT),
            color = Color.White,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.overline
        )
    }
}
