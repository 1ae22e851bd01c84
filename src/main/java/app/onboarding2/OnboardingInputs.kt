/*
 * Builds the profile step of onboarding: a gender dropdown, height and weight number fields, a
 * birthdate field with a date dialog, and OnboardingContent, which arranges them.
 * OnboardingContent keeps each value in its own saveable state, seeded once from the view model's
 * current profile. Each input reports edits through a callback that writes into that state.
 * Nothing goes back to the model until Next launches submitProfile with the state holders. The
 * number fields pass through NumberPicker to NumberTextField and InputField, and the gender list
 * passes through ChoiceSelector to itemDropdown.
 */
package app.onboarding2

import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepStandardLayout
import app.ui.InputField
import app.ui.device.FocusableButton
import app.ui.device.ValueTextField
import app.ui.device.itemDropdown
import app.ui.dialog.DateTimePickerDialog
import app.ui.theme.ColorPalette
import app.ui.theme.ColorsHolder
import logging.AppLogger
import com.jalrilia.R
import com.jalrilia.UserGender
import com.jalrilia.common.Country
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Shows every UserGender sorted by key, labelled with the string behind each nameId; a null
 * selection shows an empty string.
 */
@Composable
fun GenderSelector(
    gender: UserGender?,
    onNewValueSelected: (UserGender?) -> Unit,
) {
    // The Context is captured so the label lambda can resolve string resources outside
    // composition, when the dropdown asks for text.
    val context = LocalContext.current
    ChoiceSelector(
        labelRes = R.string.screen_onboarding_gender,
        iconRes = R.drawable.icon_gender_24,
        items = UserGender.values().sortedWith { o1, o2 ->
            compareValues(o1.key, o2.key)
        },
        selected = gender,
        onSelectedItemToString = { item ->
            item?.let { context.getString(it.nameId) } ?: ""
        },
        onNewValueSelected = remember(onNewValueSelected) {
            { gender ->
                onNewValueSelected(gender)
            }
        }
    )
}

/**
 * Limits height to 50..250 cm; values outside it are still passed on but show the field in its
 * error state.
 */
@Composable
fun HeightPicker(
    value: Int,
    onValueChange: (Int) -> Unit,
) {
    NumberPicker(
        labelRes = R.string.screen_onboarding_height,
        iconRes = R.drawable.icon_height_line_24,
        range = 50..250,
        supportingRes = R.string.unit_cm,
        value = value,
        onValueChanged = onValueChange,
    )
}

/**
 * Limits weight to 40..140 kg; values outside it are still passed on but show the field in its
 * error state.
 */
@Composable
fun WeightPicker(
    value: Int,
    onValueChange: (Int) -> Unit,
) {
    NumberPicker(
        labelRes = R.string.screen_onboarding_weight,
        iconRes = R.drawable.icon_weight_24,
        range = 40..140,
        supportingRes = R.string.unit_kg,
        value = value,
        onValueChanged = onValueChange,
    )
}

/**
 * Resolves the label resource and forwards everything else unchanged; a null range turns off the
 * error check.
 */
@Composable
fun NumberPicker(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int? = null,
    range: ClosedRange<Int>? = 0..1000,
    @StringRes supportingRes: Int? = null,
    value: Int,
    enabled: Boolean = true,
    onValueChanged: (Int) -> Unit,
) {
    NumberTextField(
        modifier = modifier,
        label = stringResource(labelRes),
        iconRes = iconRes,
        range = range,
        supportingRes = supportingRes,
        value = value,
        enabled = enabled,
        onValueChanged = onValueChanged,
    )
}

/**
 * Parses typed text into an Int and reports it on every edit. The field always shows the caller's
 * value, so the text only changes when the caller feeds the reported number back.
 */
@Composable
fun NumberTextField(
    modifier: Modifier = Modifier,
    label: String,
    @DrawableRes iconRes: Int? = null,
    range: ClosedRange<Int>? = 0..1000,
    @StringRes supportingRes: Int? = null,
    value: Int,
    enabled: Boolean = true,
    onValueChanged: (Int) -> Unit,
) {

    // Seeded from the first value only, with no remember key, so this tracks the last number
    // emitted, not later values the caller passes in.
    var state by remember { mutableStateOf(value, neverEqualPolicy()) }

    InputField(
        modifier = modifier,
        label = label,
        leadingIcon = iconRes?.let {
            {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    tint = Color.Black
                )
            }
        },
        value = value.toString(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next,
        ),
        enabled = enabled,
        isError = range?.contains(value)?.not() ?: false,
        supportingText = supportingRes?.let { stringResource(it) } ?: "",
        onValueChange = { newValue ->
            state = if (newValue.isBlank()) {
                // Clearing the field reports 0, which the caller then shows as "0".
                0
            } else if (TextUtils.isDigitsOnly(newValue)) {
                try {
                    // While the field holds 0, the extra '0' typed next to it is dropped
                    if (state == 0 && newValue.first() == '0') {
                        // With state 0 and the field showing "0", typing 5 after it gives "05";
                        // dropping the first char yields 5.
                        newValue.drop(1).toInt()
                    } else if (state == 0 && newValue.last() == '0') {
                        // Typing 5 before the "0" gives "50", whose first char is not '0', so the
                        // trailing zero is dropped and 5 results.
                        newValue.dropLast(1).toInt()
                    } else {
                        // Any other digit string parses as-is; with state 100, typing 0 gives
                        // "1000" → 1000.
                        newValue.toInt()
                    }
                } catch (e: NumberFormatException) {
                    // Reached when the digits overflow Int, for example "99999999999".
                    AppLogger.error("We are unable to parse $newValue on text field $label", e)
                    // The previous number is kept and reported again.
                    state
                }
            } else {
                // Text with non-digits, such as a minus sign or a dot, is rejected by reporting
                // the caller's current value.
                value
            }
            onValueChanged(state)
        },
    )
}

/**
 * Shows the birthdate as read-only text and opens a Material 3 date dialog on tap. The picker's
 * UTC-day millis are turned into a local-date Calendar only on confirm.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePicker(
    selectedCalendar: Calendar,
    onDateUpdate: (Calendar) -> Unit,
) {

    // Keyed on the Calendar instance, so a new object passed in re-formats the text; for example,
    // 1 January 1990 reads "01/01/1990".
    val dateText by remember(selectedCalendar) {
        derivedStateOf {
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            formatter.format(selectedCalendar.time)
        }
    }

    // Saveable, so an open dialog stays open across configuration changes.
    val showDialog = rememberSaveable {
        mutableStateOf(
            value = false,
            policy = neverEqualPolicy(),
        )
    }

    // The initial millis apply only when this state is first created, so a later selectedCalendar
    // does not move the picker's selection. The picker reads millis as a UTC day, so it is given
    // the local wall-clock time of selectedCalendar as UTC millis.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedCalendar.timeInMillis + selectedCalendar.timeZone.getOffset(selectedCalendar.timeInMillis)
    )

    // For example, picking 1 January 1990 gives 1990-01-01T00:00Z. Read in UTC, that yields
    // 1990/0/1, which is then set in the local zone. Reading it in a UTC−5 zone would give 31
    // December instead.
    val onConfirm = remember(onDateUpdate, datePickerState, showDialog) {
        {
            // A fresh Calendar is passed each time, so the caller's instance changes and the
            // formatted text is recomputed.
            onDateUpdate(
                Calendar
                    .getInstance()
                    .apply {
                        // The picker gives midnight UTC of the chosen day (millisecond 0 of the
                        // epoch with no date selected); that UTC day is set as the local date.
                        val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            .apply { timeInMillis = datePickerState.selectedDateMillis ?: 0L }
                        set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                    }
            )
            // Closing only after onDateUpdate means the new date is in place before the dialog
            // leaves composition.
            showDialog.value = false
        }
    }

    // Both the button and the read-only field inside it open the dialog.
    FocusableButton(
        onClick = remember(showDialog) {
            {
                // neverEqualPolicy makes even a repeated true count as a state write.
                showDialog.value = true
            }
        },
        content = {
            ValueTextField(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .clickable(
                        // The field takes the tap before the button around it, so it opens the
                        // dialog too.
                        onClick = { showDialog.value = true },
                    ),
                label = R.string.label_birthdate,
                value = dateText,
                trailingIcon = IconComposables.calendarIcon,
                readOnly = true,
            )
        },
    )

    // The dialog is composed only while the flag is set. datePickerState lives outside it, so a
    // selection left uncommitted by dismissing is still shown on the next opening.
    if (showDialog.value) {
        // Dismissing only hides the dialog; onDateUpdate is not called, so the shown birthdate
        // stays the same.
        val onDismiss = remember(showDialog) {
            {
                showDialog.value = false
            }
        }

        // The inner DatePicker call, with state, showModeToggle and colors, resolves to the
        // Material 3 composable, not to this file's DatePicker.
        DateTimePickerDialog(
            onDismiss = onDismiss,
            onConfirm = onConfirm,
            content = {
                DatePicker(
                    state = datePickerState,
                    showModeToggle = true,
                    colors = DatePickerDefaults.colors(
                        containerColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        selectedYearContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        selectedYearContainerColor = ColorsHolder.brand.color,
                        selectedDayContainerColor = ColorsHolder.brand.color,
                        todayDateBorderColor = ColorsHolder.brand.color,
                    ),
                )
            }
        )
    }
}

/**
 * Adapts a typed list to itemDropdown. labelRes goes in as inputType, and the optional icon,
 * tinted with swatch9, fills the label slot. T may be nullable, as GenderSelector uses it.
 */
@Composable
fun <T> ChoiceSelector(
    modifier: Modifier = Modifier.fillMaxWidth(1f),
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int? = null,
    items: List<T>,
    selected: T,
    onSelectedItemToString: (T) -> String,
    onNewValueSelected: (T) -> Unit,
) {
    // itemDropdown reports an index and an item; only the item is forwarded.
    itemDropdown(
        modifier = modifier,
        inputType = labelRes,
        items = items,
        selected = selected,
        label = iconRes?.let {
            {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    tint = ColorPalette.swatch9,
                )
            }
        },
        onItemSelected = remember(onNewValueSelected) { { _, item -> onNewValueSelected(item) } },
        toText = onSelectedItemToString,
    )
}

/**
 * Holds the profile inputs as local saveable state and sends them on only when Next is pressed.
 * Each state is seeded from the model once, when it is first created, so later model updates do
 * not overwrite what the user typed.
 */
@Composable
fun OnboardingContent(
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingScreenViewModel = hiltViewModel(),
) {

    // Collection pauses while the lifecycle is below STARTED; here the state seeds the inputs and
    // is handed to submitProfile.
    val state = model.state.collectAsStateWithLifecycle()

    // Profile data (local)
    val nameState = rememberSaveable {
        mutableStateOf(
            value = state.value.userContext.userProfile?.about?.fullName,
            policy = neverEqualPolicy()
        )
    }
    // Gender needs UserGender.saver to survive saved-state restoration.
    val genderState = rememberSaveable(
        saver = UserGender.saver,
    ) {
        mutableStateOf(
            value = state.value.userContext.userProfile?.about?.gender,
            policy = neverEqualPolicy(),
        )
    }
    val countryState = rememberSaveable {
        mutableStateOf<Country?>(
            value = state.value.userContext.userProfile?.about?.country,
            policy = neverEqualPolicy(),
        )
    }
    // Stays null until the user edits height; the field shows 100 meanwhile, without storing it.
    val heightState = rememberSaveable {
        mutableStateOf(
            value = state.value.userContext.userProfile?.about?.height,
            policy = neverEqualPolicy(),
        )
    }
    // Stays null until the user edits weight; the field shows 72 meanwhile, without storing it.
    val weightState = rememberSaveable {
        mutableStateOf(
            value = state.value.userContext.userProfile?.about?.weight,
            policy = neverEqualPolicy(),
        )
    }
    // Saved as one epoch-millis entry and restored into a Calendar in the default zone.
    val birthdayState = rememberSaveable(
        saver = listSaver<MutableState<Calendar>, Any>(
            save = {
                listOf(it.value.time.time)
            },
            restore = {
                mutableStateOf(Calendar.getInstance().apply {
                    // Read through Number so the restored entry converts to Long whatever numeric
                    // box it comes back as.
                    timeInMillis = (it[0] as Number).toLong()
                }, neverEqualPolicy())
            }
        ),
    ) {
        mutableStateOf(
            value = state.value.userContext.userProfile?.about?.birthdate
                ?.let {
                    // A profile date is wrapped as-is; otherwise the default is 1 January 1990 at
                    // the current time of day, since set(year, month, day) leaves the hour fields
                    // alone.
                    Calendar
                        .getInstance()
                        .apply { time = it }
                }
                ?: Calendar.getInstance().apply {
                    set(1990, Calendar.JANUARY, 1)
                },
            policy = neverEqualPolicy(),
        )
    }

    StepStandardLayout(
        title = R.string.label_profile,
        showBack = true,
        showSkip = false,
        isNextEnabled = true,
        onNext = {
            coroutineScope.launch {
                // The state holders are passed rather than their values, so submitProfile reads
                // whatever they hold when the coroutine runs.
                submitProfile(
                    model,
                    state,
                    genderState,
                    nameState,
                    countryState,
                    heightState,
                    weightState,
                    birthdayState,
                    eventEmitter
                )
            }
        },
        content = {

            LabelText(text = stringResource(R.string.label_gender))

            Spacer(modifier = Modifier.height(16.dp))

            GenderSelector(
                gender = genderState.value,
                onNewValueSelected = remember(genderState) {
                    { gender ->
                        genderState.value = gender
                    }
                }
            )

            Spacer(modifier = Modifier.height(8.dp))

            ValueTextField(
                modifier = Modifier.fillMaxWidth(1f),
                label = R.string.label_name,
                value = nameState.value.orEmpty(),
                maxLines = 1,
                onValueChange = {
                    nameState.value = it
                },
            )

            Spacer(modifier = Modifier.height(8.dp))

            HorizontalDivider(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(1f),
            )

            Spacer(modifier = Modifier.height(8.dp))

            HeightPicker(
                value = heightState.value ?: 100,
                onValueChange = remember(heightState) { { heightState.value = it } }
            )

            Spacer(modifier = Modifier.height(8.dp))

            WeightPicker(
                value = weightState.value ?: 72,
                onValueChange = remember(weightState) { { weightState.value = it } }
            )

            Spacer(modifier = Modifier.height(8.dp))

            DatePicker(
                selectedCalendar = birthdayState.value,
                onDateUpdate = remember(birthdayState) {
                    { calendar ->
                        birthdayState.value = calendar
                    }
                },
            )
        }
    )
}
