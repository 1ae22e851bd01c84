/*
 * Builds a bottom-sheet editor for picking a wheel size, either from the WheelSize entries or by
 * typing a millimetre value, plus a summary row showing the current choice. editWheelSizeModal
 * wraps editWheelSizeContent in a ModalBottomSheetLayout drawn over the screen content and passes
 * the typed text and callbacks through unchanged. The caller owns the typed text: the content only
 * reports edits through onTextChanged and validates whatever text it receives back. Save hands
 * either the raw text or the selected WheelSize to onValidatedChange typed as Any, so the receiver
 * has to check which type arrived.
 */
package app.ui.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.theme.ColorPalette
import app.ui.AuthorListItem
import app.ui.Button
import app.ui.DecoratedTextField
import app.ui.RenderStatusLabel

/**
 * Sheet body: validates the caller's text, lists every WheelSize as a selectable row and decides
 * what Save sends. Typed text takes priority over a list pick.
 */
@Composable
fun editWheelSizeContent(
    editWheelSizeState: WheelSize,
    text: String,
    onTextChanged: (String) -> Unit = {},
    onClosedModal: () -> Unit,
    onValidatedChange: (Any) -> Unit
) {
    // Keyed on editWheelSizeState, so a different incoming wheel resets the local selection, while
    // recompositions with the same wheel keep it. The state object itself is handed to
    // OptionRowContent so the rows can write the selection.
    val selectedWheelState = remember(editWheelSizeState) { mutableStateOf<WheelSize?>(editWheelSizeState) }
    var selectedWheel by selectedWheelState

    // Both branches below overwrite this on every composition, so its remembered value is never
    // read before being reset.
    var isError by remember { mutableStateOf(false) }

    // While any text is present, the selection is forced back to null on each recomposition. A
    // list pick therefore only sticks because the row handler also clears the text.
    if (text.isNotEmpty()) {
        selectedWheel = null // Clear list selection
        val typedSize = text.toFloatOrNull()
        // Bounds are inclusive. "80" and "2500" pass, "79.9" and "2500.1" fail, and non-numeric
        // text such as "abc" gives null and fails.
        isError = typedSize == null || typedSize > 2500f || typedSize < 80f
    } else {
        // Empty text is never an error, so Save stays enabled here whether or not a row is
        // selected.
        isError = false
    }

    val listState = rememberLazyListState()
    // Row order follows the declaration order of the WheelSize entries.
    val wheelSizeList = WheelSize.entries

    Box(
        modifier = Modifier
            .padding(
                vertical = 20.dp,
                horizontal = 16.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping only calls onClosedModal. Hiding the sheet is left to the caller.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "ic_close",
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier
                    .padding(
                        top = 20.dp
                    )
                    .size(24.dp)
                    .clickable {
                        onClosedModal.invoke()
                    }
            )

            AuthorListItem(
                title = stringResource(id = R.string.wheel_size),
                padding = PaddingValues(top = 24.dp)
            )

            Text(
                text = stringResource(R.string.tell_us_your_wheel_size_to_calculate_speed_and_distance),
                fontSize = 14.sp,
                color = ColorPalette.swatch5,
                modifier = Modifier.padding(
                    top = 16.dp,
                )
            )
            Text(
                text = stringResource(R.string.wheel_size_mm),
                fontSize = 16.sp,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier.padding(
                    top = 16.dp,
                )
            )

            // Shows the caller's text, so an edit appears only after the caller passes the new
            // value back in. The supporting text hard-codes the same 80 and 2500 bounds used in
            // the check above, so the two must change together.
            DecoratedTextField(
                text = text,
                label = stringResource(id = R.string.wheel_size_mm),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                isError = isError,
                supportingText = "${stringResource(R.string.min)} 80.0 ${stringResource(R.string.max)} 2500.0",
                maxLines = 1,
                onTextChanged = {
                    onTextChanged(it)
                },
                modifier = Modifier.padding(
                    top = 8.dp
                )
            )
            RenderStatusLabel()
            Text(
                text = stringResource(R.string.please_select_your_tyre_dimensions_and_the_value_of_rim_diameter_to_get_approx_tire_size_mm),
                fontSize = 16.sp,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        top = 8.dp
                    )
            ) {
                // The rows are every WheelSize entry, in declaration order. Picking one clears the
                // typed text and selects it.
                OptionRowContent(wheelSizeList, selectedWheelState, onTextChanged)
            }
        }
        // With text present the selection is always null, so this reduces to !isError: "700"
        // enables Save and "50" disables it. With empty text, isError is false and Save is always
        // enabled.
        val isSaveEnabled = !isError || selectedWheel != null
        Button(
            text = stringResource(R.string.save),
            onClick = {
                if (text.isNotEmpty()) {
                    // Sends the raw String rather than the parsed Float, so the receiver parses it
                    // again.
                    onValidatedChange(text)
                } else {
                    // Sends the WheelSize entry. If nothing is selected, the tap does nothing even
                    // though the button is enabled.
                    selectedWheel?.let { onValidatedChange(it) }
                }
            },
            enabled = isSaveEnabled,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        )
    }
}

/**
 * Shows and hides according to the supplied ModalBottomSheetState. customWheelSizeState is the
 * typed text and customWheelState receives its edits; both are forwarded as the content's text and
 * onTextChanged.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun editWheelSizeModal(
    editWheelSizeModal: ModalBottomSheetState,
    editWheelSizeState: WheelSize,
    customWheelSizeState: String,
    customWheelState: (String) -> Unit,
    onClosedModal: () -> Unit,
    onValidatedChange: (Any) -> Unit,
    content: @Composable () -> Unit
) {
    ModalBottomSheetLayout(
        sheetContent = {
            editWheelSizeContent(
                editWheelSizeState,
                customWheelSizeState,
                customWheelState,
                onClosedModal,
                onValidatedChange
            )
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = editWheelSizeModal,
        sheetBackgroundColor = MaterialTheme.colorScheme.secondaryContainer,
        sheetContentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        sheetShape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
    ) {
        // Screen content that sits behind the sheet.
        content.invoke()
    }
}

/**
 * Summary card that opens the editor. Because clickable comes after padding in the modifier chain,
 * taps on the 16dp padded margin do not trigger onEditWheelClicked.
 */
@Composable
fun selectedWheelItem(
    customWheelSize: String = "",
    selectedWheel: WheelSize,
    onEditWheelClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(
                color = ColorPalette.swatch20,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
            .clickable(onClick = onEditWheelClicked)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.wheel_size),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = if (customWheelSize.isNotEmpty()) {
                        // Any non-empty custom text wins over selectedWheel. For example, "700" is
                        // shown as the custom label followed by " 700 Mm". Otherwise the entry's
                        // name, detail, millimetres and inches are joined with " - ".
                        stringResource(R.string.custom) + " $customWheelSize Mm"
                    } else {
                        "${selectedWheel.name} - " +
                                "${selectedWheel.detail} - " +
                                "${selectedWheel.millimeters} Mm - " +
                                "${selectedWheel.inches} in"
                    },
                    color = ColorPalette.swatch4,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The down chevron is rotated 180 degrees, so it is drawn pointing up.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_down),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .rotate(180f)
            )
        }
    }
}
