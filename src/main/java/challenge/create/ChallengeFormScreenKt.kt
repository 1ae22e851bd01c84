/*
 * Builds a challenge-objective form in Compose: a background image, a scrollable column with a
 * header, one selectable card per ChallengeItemUi entry, a description, a digits-only value field
 * and an optional duration picker, with a loading button laid over the bottom. Type and value are
 * hoisted: the form only reads newObjectiveState and hands every change to updateObjectiveState as
 * a full copy, so nothing changes on screen until the caller passes the new state back in. The
 * duration picker instead writes straight into the view model's challengeInputState flow.
 * UnitOption draws one card and reports its unit when the card or its radio button is tapped.
 */
package challenge.create

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.profile.R
import com.jalrilia.profile.activities.objectif.BraleLioInput
import com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel
import app.ui.DecoratedTextField
import app.ui.IconButton
import app.ui.LoaderState
import app.ui.LoadingButton
import java.util.Locale
import kotlinx.coroutines.flow.update
import app.drawer.stringOptionGroup
import app.ui.theme.ColorPalette
import training.TrainingImage
import app.challenge.ui.ChallengeItemUi

/**
 * Draws the whole form from its parameters and callbacks, holding no state of its own apart from
 * scroll position. When isDeleting is true, the button always shows the validate label and icon,
 * whatever buttonTextRes and iconRes say.
 */
@Composable
fun ChallengeForm(
    @DrawableRes imageRes: Int,
    @StringRes buttonTextRes: Int,
    labelTextField : String,
    @DrawableRes iconRes: Int? = null,
    description: String,
    isButtonEnabled : Boolean,
    status: LoaderState,
    isDeleting : Boolean,
    newObjectiveState: BraleLioInput,
    updateObjectiveState : (BraleLioInput) -> Unit,
    challengeViewModel: CreateNewChallengeViewModel? = null,
    onCancelClicked : () -> Unit,
    onClickValidated: () -> Unit,
){

    // The context is needed because plural duration labels are read through
    // resources.getQuantityString, not stringResource.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The Box stacks the image, the scrolling content and the button on top of each other,
        // which lets the button be aligned to the bottom edge.
        Box(modifier = Modifier.fillMaxSize()) {
            TrainingImage(
                imageRes = imageRes,
            )

            // The 70dp bottom padding keeps the last scrolled items from ending up hidden under
            // the button that sits over this column.
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 70.dp, start = 16.dp, end = 16.dp, top = 40.dp)
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // Header row: the back button is pinned to the top-left and the white title is
                // centred over the image.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 60.dp)
                ) {
                    IconButton(
                        modifier = Modifier.align(Alignment.TopStart),
                        iconRes = R.drawable.back_button_drawable,
                        onClicked = { onCancelClicked() }
                    )
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(id = R.string.select_distance),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // Cards appear in the enum's declaration order. Picking one copies the state with
                // only the type changed, so a value already typed in is kept.
                ChallengeItemUi.entries.forEach { unit ->
                    UnitOption(unit, newObjectiveState) { selectedUnit ->
                        updateObjectiveState(newObjectiveState.copy(type = selectedUnit))
                    }
                }
                Text(
                    text = description,
                    color = ColorPalette.descriptionText,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(vertical = 16.dp),
                )

                // The leading icon follows the selected type, so switching cards also changes this
                // icon. A null value is shown as an empty field. Because all() is true for an
                // empty string, clearing the field stores "". Typing "12a" after "12" leaves "12".
                DecoratedTextField(
                    text = newObjectiveState.objectiveValue ?: "",
                    label = labelTextField,
                    leadingIcon = {
                        Icon(
                            painter = painterResource(id = newObjectiveState.type.icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    modifier = Modifier.padding(vertical = 8.dp),
                    onTextChanged = { updatedObjectiveValue ->
                        // Input containing anything but digits keeps the previous value
                        val validatedInput = updatedObjectiveValue.all { it.isDigit() }
                        val newObjective =
                            if (validatedInput) updatedObjectiveValue else newObjectiveState.objectiveValue
                                ?: ""
                        updateObjectiveState(newObjectiveState.copy(objectiveValue = newObjective))
                    }
                )

                // The duration row is drawn only when a view model is passed in.
                challengeViewModel?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The plural form is chosen from numberOfDays, and format then puts the
                        // number into the text. For example, 30 picks the resource's form for 30
                        // and fills in "30".
                        val currentDuration = context.resources
                            .getQuantityString(
                                R.plurals.number_of_circuits,
                                challengeViewModel.challengeInputState.value.numberOfDays
                            )
                            .format(challengeViewModel.challengeInputState.value.numberOfDays)

                        // Only these two day counts are offered as labels.
                        val dayOptions = listOf(7, 30)

                        // The labels come from dayOptions, but the stored value is read from
                        // durationOptions at the chosen position. The two lists therefore have to
                        // line up by index for the picked label to match the value saved.
                        stringOptionGroup(
                            headerResId = R.string.duration,
                            currentValue = currentDuration,
                            listItem = dayOptions.map { option ->
                                context.resources
                                    .getQuantityString(R.plurals.number_of_circuits, option)
                                    .format(option)
                            },
                        ) { selection ->
                            challengeViewModel.challengeInputState.update {
                                // update runs the copy on the flow's current value, so only
                                // numberOfDays changes and the other input fields stay as they
                                // were.
                                it.copy(numberOfDays = challengeViewModel.durationOptions[selection])
                            }
                        }
                    }
                }
            }

            // Enabling and the loader state come straight from the caller. Its onClick only
            // forwards to onClickValidated.
            LoadingButton (
                state = status,
                labelRes = if (isDeleting) R.string.validate else buttonTextRes,
                iconRes = if (isDeleting) R.drawable.validate_challenge else iconRes,
                onClick = { onClickValidated() },
                enabled = isButtonEnabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(vertical = 16.dp, horizontal = 24.dp),
            )
        }
    }
}

/**
 * Draws one selectable unit card. The card works out whether it is selected by comparing its unit
 * with the input's type, so exactly one card is highlighted for each state.
 */
@Composable
fun UnitOption(unit : ChallengeItemUi, challengeInput : BraleLioInput, onSelect : (ChallengeItemUi) ->Unit) {
    // Every colour choice below depends on this one comparison.
    val selected = unit == challengeInput.type

    val shape = RoundedCornerShape(8.dp)

    // Both the card and its radio button call onSelect with the same unit, so tapping either one
    // selects it. The border switches between the selected and unselected palette colours.
    Card(
        onClick = { onSelect(unit) },
        shape = shape,
        border = BorderStroke(
            2.dp,
            if (selected) ColorPalette.selectedBorder else ColorPalette.unselectedBorder
        )
    ) {

        // The weighted column below takes up the free width, which pushes the radio button to the
        // right edge.
        Row(
            modifier = Modifier
                .background(if (selected) ColorPalette.selectedBackground else Color.White)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(id = unit.icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if(selected) Color.Black else ColorPalette.unselectedContent
            )

            Column(modifier = Modifier.weight(1f)) {

                // The label is uppercased using the device's default locale.
                Text(
                    text = stringResource(id = unit.labelRes).uppercase(Locale.getDefault()),
                    color = if(selected) Color.Black else ColorPalette.unselectedContent,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelMedium
                )

                Text(
                    text = stringResource(id = unit.subtitle),
                    color = if(selected) Color.Black else ColorPalette.unselectedContent,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Only the selected colour is overridden here, using the theme's tertiary colour.
            RadioButton(
                selected = selected,
                onClick = { onSelect(unit) },
                colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.tertiary)
            )
        }
    }
}
