/*
 * Builds a Compose workout status panel that shows live sensor readings and equipment settings for
 * a training machine. ActivityCard is the entry point. It picks a cadence label and icon from the
 * machine type, then stacks StatusBox (one large headline reading), SensorStatusRow (three smaller
 * tiles) and, optionally, WorkoutPanel with tappable per-sensor tiles. An equipment summary and
 * machine-specific settings follow. Every reading tile goes through StatusLabel and
 * StatusBoxDecorated, which draw a question-mark or check badge. Values arrive as preformatted
 * strings in a GotData snapshot, where null means no reading.
 */
package app.equipment3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.DeviceType2 as FlavorType
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import equipment.feed.SensorSink
import app.onboarding3.HeadingText
import app.sensor.MachineType
import app.sensor.SensorType
import app.ui.components.Button
import app.ui.components.SwitchRow
import app.ui.device.BoxDecorated
import app.ui.device.EquipmentSummary
import app.ui.selection.WheelSize
import app.ui.selection.WheelSizeRow
import app.ui.theme.ColorPalette
import app.ui4.TalteRixPreviewScreen as TalteRixPreview
import checksum.UnitFormatter
import java.util.Locale

/**
 * Emits a spacer, a heading and a row of tiles, one per sensor the machine supports. Cardio is
 * always shown. Cadence appears for any known machine except a rowing machine, and power only for
 * exercise bikes and home trainers. A null machineType therefore leaves just the cardio tile. The
 * tiles read the sensor-prefixed fields of GotData, not the plain fields SensorStatusRow uses, and
 * report taps as a SensorType through onSensorClicked. The primary button is added only when a
 * profile is present.
 */
@Composable
fun WorkoutPanel(
    profile: JalriliaProfile?,
    machineType: MachineType?,
    data: GotData,
    @StringRes cadenceTitle: Int,
    @DrawableRes cadenceIcon: Int,
    cardioEquipment: EquipmentEntity?,
    powerEquipment: EquipmentEntity?,
    cadenceEquipment: EquipmentEntity?,
    onPrimaryStatusChanged: () -> Unit,
    onSensorClicked: (SensorType) -> Unit
) {
    Spacer(Modifier.height(16.dp))
    HeadingText(content = HeadingComposables.headingComposable)
    val spacing = 8.dp
    Row(
        modifier = Modifier
            .padding(top = spacing)
            .height(92.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // weight(1f) with a zero base width splits the row equally among however many tiles are
        // present. Two tiles take half each and three take a third each, after the 8 dp gaps.
        val itemModifier = Modifier
            .weight(1f)
            .width(0.dp)
            .fillMaxHeight()

        // The tick needs both the received-once flag and a current non-null value, so a sensor
        // that reported earlier but is now null shows the question mark again. isMissing switches
        // to the icon-only placeholder when no equipment of that kind is given.
        MetricRow(
            modifier = itemModifier,
            isMissing = cardioEquipment == null,
            showTick = data.sensorCardioGotOnce && data.sensorCardioValue != null,
            unit = stringResource(2132017424),
            icon = 2131231699,
            value = data.sensorCardioValue,
            onClick = { onSensorClicked(SensorType.CARDIO) }
        )

        // Cadence — hidden on rowing
        if (machineType != null && machineType != MachineType.ROWING_MACHINE) {
            MetricRow(
                modifier = itemModifier,
                isMissing = cadenceEquipment == null,
                showTick = data.sensorCadenceGotOnce && data.sensorCadenceValue != null,
                unit = stringResource(cadenceTitle),
                icon = cadenceIcon,
                value = data.sensorCadenceValue,
                onClick = { onSensorClicked(SensorType.CADENCE) }
            )

            // Power — only on bikes
            if (machineType in arrayOf(MachineType.EXERCISE_BIKE, MachineType.HOME_TRAINER)) {
                MetricRow(
                    modifier = itemModifier,
                    isMissing = powerEquipment == null,
                    showTick = data.sensorPowerGotOnce && data.sensorPowerValue != null,
                    unit = stringResource(2132018471),
                    icon = 2131231973,
                    value = data.sensorPowerValue,
                    onClick = { onSensorClicked(SensorType.POWER) }
                )
            }
        }
    }

    if (profile != null) {
        // Locale.ROOT makes the uppercasing independent of the device locale, so language-specific
        // case rules such as Turkish dotted i do not change the label.
        val btnTxt = stringResource(2132017289).uppercase(Locale.ROOT)

        Button(
            modifier = Modifier
                .padding(vertical = 24.dp)
                .fillMaxWidth()
                .height(48.dp),
            text = btnTxt,
            icon = 2131231013,
            onClick = { onPrimaryStatusChanged() }
        )
    }
}

/**
 * Chooses between two renderings. With isMissing it shows only the icon and label in a plain
 * decorated box and ignores value, showTick and onClick. Otherwise it shows a clickable
 * StatusLabel. isMissing defaults to true, so callers that omit it get the placeholder. A null
 * onClick still leaves the tile clickable, but a tap then does nothing.
 */
@Composable
fun MetricRow(
    modifier: Modifier = Modifier,
    isMissing: Boolean = true,
    showTick: Boolean = false,
    unit: String,
    @DrawableRes icon: Int,
    value: String?,
    onClick: (() -> Unit)? = null
) {
    if (isMissing) {
        BoxDecorated(modifier) {
            IconLabel.Content(icon, unit, IconLabel.Orientation.VERTICAL)
        }
    } else {
        StatusLabel(
            modifier = modifier.clickable { onClick?.invoke() },
            showTick = showTick,
            title = unit,
            icon = icon,
            value = value
        )
    }
}

@Composable
fun SwitchSetting(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Keying remember on checked makes the local state restart from the parent's value whenever
    // the parent passes a different one. Between such changes, local toggles show at once without
    // waiting for the parent to recompose.
    var isChecked by remember(checked) { mutableStateOf(checked) }
    Box(
        modifier = Modifier
            .background(ColorPalette.settingsBackground, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The local state is set before the parent is notified, so the switch reflects the tap
            // even if the parent never feeds the new value back.
            SwitchRow(
                title = stringResource(2132019307),
                textStyle = MaterialTheme.typography.bodyMedium,
                textColor = Color.Black,
                description = 2132019308,
                checked = isChecked,
                onCheckedChange = {
                    isChecked = it
                    onCheckedChange(isChecked) // notify parent
                }
            )
        }
    }
}

/**
 * Lays out the full card by emitting two Columns one after another into the caller's layout. The
 * first holds the readings and is limited to half width on the TV flavor. The second holds the
 * equipment summary and, outside the TV flavor, the optional wheel size row and the rowing-only
 * switch. All callbacks are nullable and invoked with ?.invoke, so a missing handler turns the
 * matching tap into a no-op.
 */
@Composable
fun ActivityCard(
    machineType: MachineType? = null,
    title: String? = null,
    profile: JalriliaProfile?,
    isTalteRixMode: Boolean = false,
    showTalteRixPreview: Boolean = false,
    equipmentConnected: Boolean = false,
    showWheelSize: Boolean = false,
    showHint: Boolean = false,
    showSensors: Boolean = false,
    cardioEquipment: EquipmentEntity? = null,
    powerEquipment: EquipmentEntity? = null,
    cadenceEquipment: EquipmentEntity? = null,
    onPrimaryStatusChanged: (() -> Unit)? = null,
    data: GotData,
    wheelSize: WheelSize,
    wheelSizeLabel: String = "",
    settingChecked: Boolean = false,
    flavorType: FlavorType,
    sensorSink: SensorSink? = null,
    onPowerClicked: (() -> Unit)? = null,
    onCardioClicked: (() -> Unit)? = null,
    onCadenceClicked: (() -> Unit)? = null,
    onWheelSizeClicked: (() -> Unit)? = null,
    onSettingChanged: ((Boolean) -> Unit)? = null
) {
    // These State holders always carry the latest argument, so the derivedStateOf block below
    // reads the current machine type rather than the one captured on first composition.
    val currentMachineType by rememberUpdatedState(machineType)
    val currentData by rememberUpdatedState(data)
    val currentConnected by rememberUpdatedState(equipmentConnected)

    // Picks the cadence title resource. Rowing has its own ID, treadmill and elliptical share a
    // second, and every other type, including null, gets the third. The remember key rebuilds the
    // derived state when the machine type changes.
    val cadenceTitle by remember(currentMachineType) {
        derivedStateOf {
            when (currentMachineType) {
                MachineType.ROWING_MACHINE -> 2132019143
                MachineType.TREADMILL, MachineType.ELLIPTICAL -> 2132019145
                else -> 2132019144
            }
        }
    }
    // Treadmill and elliptical get one icon ID; rowing, bikes, other types and null all get the
    // other. The remember key recreates the int state with the new choice when the machine type
    // changes.
    val cadenceIcon by remember(currentMachineType) {
        mutableIntStateOf(
            if (machineType != null && machineType in arrayOf(MachineType.TREADMILL, MachineType.ELLIPTICAL)) {
                2131231290
            } else {
                2131231289
            }
        )
    }

    // The TV flavor only uses half of the width
    Column(modifier = Modifier.fillMaxWidth(if (flavorType == FlavorType.JALRILIA_TV) 0.5f else 1f)) {
        // StatusBox and SensorDetail (inside SensorStatusRow) split speed and power between them
        // by machine type, so each of the two appears exactly once in the upper area.
        StatusBox(currentMachineType, currentData, showHint)
        Spacer(Modifier.size(10.dp))
        SensorStatusRow(
            isTalteRixMode,
            showTalteRixPreview,
            machineType,
            currentData,
            cadenceTitle,
            cadenceIcon,
            sensorSink
        )
        Spacer(Modifier.size(8.dp))
        // The per-sensor tiles and the primary button appear only when showSensors is true; the
        // headline and status row above always render.
        if (showSensors) {
            WorkoutPanel(
                profile,
                machineType,
                currentData,
                cadenceTitle,
                cadenceIcon,
                cardioEquipment,
                powerEquipment,
                cadenceEquipment,
                onPrimaryStatusChanged = { onPrimaryStatusChanged?.invoke() },
                onSensorClicked = {
                    when (it) {
                        // Any SensorType other than these three is ignored.
                        SensorType.CARDIO -> onCardioClicked?.invoke()
                        SensorType.CADENCE -> onCadenceClicked?.invoke()
                        SensorType.POWER -> onPowerClicked?.invoke()
                        else -> Unit
                    }
                }
            )
        }
    }

    Column {
        EquipmentSummary(
            title,
            profile,
            currentConnected,
            cardioEquipment?.name,
            powerEquipment?.name,
            cadenceEquipment?.name
        )
        Spacer(Modifier.height(8.dp))
        if (flavorType != FlavorType.JALRILIA_TV) {
            if (showWheelSize) {
                WheelSizeRow(wheelSizeLabel, wheelSize, { onWheelSizeClicked?.invoke() })
            }
            // The extra setting switch is shown only for rowing machines, and like the wheel size
            // row it is never shown on the TV flavor.
            if (machineType != null && machineType == MachineType.ROWING_MACHINE) {
                SwitchSetting(settingChecked) { onSettingChanged?.invoke(it) }
            }
        }
    }
}

/**
 * Renders three equally weighted tiles. The first slot is the preview when both isTalteRixMode and
 * showTalteRixPreview are true, and the cardio StatusLabel otherwise. The second is cadence, using
 * the title and icon ActivityCard chose. The third is SensorDetail, which shows whichever of speed
 * or power StatusBox does not. Cardio and cadence read the plain fields of GotData, not the
 * sensor-prefixed ones.
 */
@Composable
fun SensorStatusRow(
    isTalteRixMode: Boolean,
    showTalteRixPreview: Boolean,
    machineType: MachineType?,
    data: GotData,
    @StringRes cadenceTitle: Int,
    @DrawableRes cadenceIcon: Int,
    sensorSink: SensorSink? = null
) {
    val spacing = 8.dp
    Row(
        modifier = Modifier.height(92.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        val itemModifier = Modifier.weight(1f)
        if (isTalteRixMode && showTalteRixPreview) {
            // Clipping the slot with the same 8 dp radius keeps the preview content inside the
            // rounded corners of the decorated box.
            BoxDecorated(itemModifier.clip(RoundedCornerShape(spacing))) {
                TalteRixPreview(
                    modifier = Modifier
                        .background(ColorPalette.panelBackground.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp)),
                    machineType = machineType,
                    sensorSink = sensorSink
                )
            }
        } else {
            StatusLabel(
                itemModifier,
                data.cardioGotOnce && data.cardioValue != null,
                stringResource(2132017424),
                2131231699,
                data.cardioValue
            )
        }
        // As with cardio, the tick needs both the received-once flag and a non-null value.
        StatusLabel(
            itemModifier,
            data.cadenceGotOnce && data.cadenceValue != null,
            stringResource(cadenceTitle),
            cadenceIcon,
            data.cadenceValue
        )
        SensorDetail(itemModifier, data, machineType)
    }
}

/**
 * Placeholder that StatusBox shows when the headline value is null. It draws a full-width
 * translucent panel with a fixed image pinned to the top-start corner. A row of fixed hint text,
 * 171 dp wide, sits beside the metric's icon and title, all aligned to the bottom.
 */
@Composable
fun MetricHeader(@DrawableRes icon: Int, title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.panelBackground.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(2131231374),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp, top = 16.dp)
        )
        Row(
            modifier = Modifier.padding(32.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                stringResource(2132017803),
                modifier = Modifier.width(171.dp),
                color = ColorPalette.hintText
            )
            Spacer(Modifier.width(8.dp))
            Icon(
                painterResource(icon),
                null,
                modifier = Modifier.padding(bottom = 8.dp),
                tint = ColorPalette.hintText
            )
            Text(
                title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = ColorPalette.hintText,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Shows the headline metric, chosen by machine type. Rowing, treadmill and elliptical show speed;
 * any other type, including null, shows power. Rowing uses the rowing-specific speed unit label
 * from the UnitFormatter singleton, and treadmill and elliptical use the general speed label.
 * Other types read the power title through the context. Icon, value and tick flag follow the same
 * three-way split, so they always describe the same metric.
 */
@Composable
fun StatusBox(machineType: MachineType?, data: GotData, showHint: Boolean) {
    val context = LocalContext.current
    val title = when (machineType) {
        MachineType.ROWING_MACHINE -> UnitFormatter.getInstance().unitLabel(UnitFormatter.MetricType.SPEED_ROWING)
        MachineType.TREADMILL, MachineType.ELLIPTICAL ->
            UnitFormatter.getInstance().unitLabel(UnitFormatter.MetricType.SPEED)
        else -> context.getString(2132018471)
    }
    val icon = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> 2131232053
        else -> 2131231973
    }
    val value = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> data.speedValue
        else -> data.powerValue
    }
    // Only the received-once flag is checked here, because the badge branch below is reached only
    // when value is non-null.
    val showTick = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> data.speedGotOnce
        else -> data.powerGotOnce
    }

    // A null value swaps the whole box for MetricHeader. A treadmill with no speed yet, for
    // example, shows the header with the speed icon and label instead of an empty reading.
    if (value == null) {
        MetricHeader(icon, title!!)
    } else {
        StatusBoxDecorated(Modifier.fillMaxWidth(), showTick) {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .wrapContentSize()
            ) {
                Text(value, color = Color.White, style = MaterialTheme.typography.displayLarge)
                Column(
                    modifier = Modifier
                        .padding(8.dp)
                        .width(90.dp)
                        .wrapContentHeight()
                ) {
                    IconLabel.Content(icon, title!!)
                    // With showHint, one extra line of fixed text appears under the label, inside
                    // the 90 dp wide column.
                    if (showHint) {
                        Text(
                            stringResource(2132019641),
                            color = Color.White,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}

/**
 * Mirror image of StatusBox. For rowing, treadmill and elliptical it shows power; for every other
 * type, including null, it shows speed. An exercise bike, for example, gets power in the headline
 * and speed here. The tick needs both the received-once flag and a non-null value.
 */
@Composable
fun SensorDetail(
    modifier: Modifier,
    data: GotData,
    machineType: MachineType?
) {
    val value = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> data.powerValue
        else -> data.speedValue
    }
    val icon = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> 2131231973
        else -> 2131232053
    }
    val title = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> 2132018471
        else -> 2132019592
    }
    val gotOnce = when (machineType) {
        MachineType.ROWING_MACHINE, MachineType.TREADMILL, MachineType.ELLIPTICAL -> data.powerGotOnce
        else -> data.speedGotOnce
    }
    StatusLabel(modifier, gotOnce && value != null, stringResource(title), icon, value)
}

/**
 * Wraps content in BoxDecorated and overlays a 16 dp circular badge at the top-start corner. The
 * badge is a black question mark on the inactive color while isActive is false, and a white check
 * on the active color otherwise. The content lambda runs in the BoxScope, so callers can align
 * children within the box.
 */
@Composable
fun StatusBoxDecorated(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    BoxDecorated(modifier) {
        // Indicator in the top start corner: a question mark until a value was received, then a check
        if (!isActive) {
            Box(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp)
                    .align(Alignment.TopStart)
                    .size(16.dp)
                    .background(ColorPalette.inactiveIndicator, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.QuestionMark, null, modifier = Modifier.size(14.dp), tint = Color.Black)
            }
        } else {
            Box(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp)
                    .align(Alignment.TopStart)
                    .size(16.dp)
                    .background(ColorPalette.activeIndicator, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.Check, null, modifier = Modifier.size(14.dp), tint = Color.White)
            }
        }
        // The content is emitted after the badge, so within the Box it is drawn above the badge
        // wherever the two overlap.
        content()
    }
}

/**
 * Shows one reading as a centered column: the value in display style, or "--" when it is null,
 * above the icon and label. showTick is passed straight through as the badge state, so callers
 * decide when the check appears.
 */
@Composable
fun StatusLabel(
    modifier: Modifier = Modifier,
    showTick: Boolean = false,
    title: String,
    @DrawableRes icon: Int,
    value: String?
) {
    StatusBoxDecorated(modifier, showTick) {
        Column(
            modifier = Modifier.padding(bottom = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = value ?: "--",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displaySmall
            )
            IconLabel.Content(icon, title)
        }
    }
}
