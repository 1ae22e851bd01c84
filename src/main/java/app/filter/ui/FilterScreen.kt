/*
 * Builds the filter screen: a scrollable list of per-filter option rows, an optional preset picker
 * above it, and a bottom bar with clear, save and apply actions. FilterScreen holds no filter data
 * itself; it reads option state through getStateFor and getDirtyCountFor and reports every change
 * through the callbacks. Its only local state is the dialog flags, the pending delete and the
 * chosen preset. PresetList and PresetItem draw the preset picker and pass taps back to
 * FilterScreen, which decides what selecting or deleting does. FilterChip is a standalone styled
 * container for chip-like content.
 */
package app.filter.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.metric.UnitType
import com.jalrilia.training.JalriliaSport
import app.data.db.FilterEntity
import app.dialog.InputDialog
import fe.Feature
import app.state.UserContext
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes
import app.ui.Button
import app.ui.ConfirmDialogText
import app.ui.LabeledButton
import app.ui.TextButton
import java.util.Calendar
import java.util.Locale

@Composable
fun FilterScreen(
    userContext: UserContext?,
    selectedFilters: List<Filter>,
    myFilters: List<FilterEntity>,

    onPresetSelected: (FilterEntity) -> Unit,
    onApplyFilterClick: (Map<Int, List<FilterOptionState<*>>>) -> Unit,
    getStateFor: (Int, Int) -> FilterOptionState<*>?,
    onDeleteFilter: (FilterEntity) -> Unit,
    onSaveFilterClick: (String) -> Unit,
    clearStateFor: (List<Filter>) -> Unit,
    updateStateFor: (Filter, FilterOptionState<*>) -> Unit,
    getDirtyCountFor: (Filter) -> Int,
    profileUnitType: UnitType
) {
    var showSaveDialog by rememberSaveable { mutableStateOf(false) }
    // Sums changed options across all selected filters, for example 2 + 0 + 1 = 3; any total above
    // zero enables the save action.
    val dirtyCount = selectedFilters.fold(0) { total, f -> total + getDirtyCountFor(f) }

    // Preset waiting for delete confirmation; the dialog shows while it is set.
    var presetToDelete by rememberSaveable { mutableStateOf<FilterEntity?>(null) }
    // Placeholder preset (id -1) used when no saved preset matches.
    val defaultPreset = FilterEntity(
        -1,
        stringResource(2132018096),
        null,
        JalriliaSport.CYCLING,
        ContentType.SCENIC,
        Calendar.getInstance().time,
        Calendar.getInstance().time,
        emptyMap()
    )
    // Holds the name typed into the save dialog and lets currentPreset find the saved entity after
    // myFilters changes.
    var presetName by remember { mutableStateOf("") }
    // Keyed on myFilters, so a new list reruns the lookup by name. For example, after saving
    // "Hills", a list containing an entry named "Hills" makes it current. With no match, or with
    // presetName still empty, the placeholder is used.
    var currentPreset by remember(myFilters) {
        mutableStateOf(myFilters.find { it.name == presetName } ?: defaultPreset)
    }

    // The lambdas write typed text into presetName, close the dialog, or save under the given name
    // and then close.
    if (showSaveDialog) {
        InputDialog(
            2132018001,
            presetName,
            { presetName = it },
            { showSaveDialog = false },
            {
                onSaveFilterClick(it)
                showSaveDialog = false
            }
        )
    }

    // Visible only while a preset is pending deletion. Confirming deletes it and reports the
    // placeholder as the new selection. Both confirm and deny clear the pending preset, which
    // hides the dialog again.
    ConfirmDialogText(
        presetToDelete != null,
        {},
        2132017663,
        "",
        onConfirmRequest = {
            val preset = presetToDelete
            if (preset != null) {
                onDeleteFilter(preset)
                onPresetSelected(defaultPreset)
            }
            presetToDelete = null
        },
        onDenyRequest = { presetToDelete = null },
    )

    // Bottom-centre alignment stacks the gradient and the button row over the bottom of the list
    // instead of placing them below it.
    Box(
        modifier = Modifier
            .padding(top = 48.dp)
            .fillMaxWidth()
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.secondaryContainer),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The 76dp bottom padding lets the last filter row scroll clear of the button row that
        // overlays it.
        LazyColumn(
            contentPadding = PaddingValues(bottom = 76.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The preset section and its divider appear only when more than one filter is
            // selected. The divider shows even when the presets feature is off.
            if (selectedFilters.size > 1) {
                if (Feature.PRESETS.isEnabled(userContext, null)) {
                    item {
                        // The placeholder is passed separately from myFilters, so the picker
                        // always offers a "no saved preset" entry first.
                        PresetList(
                            current = defaultPreset,
                            selected = currentPreset,
                            presets = myFilters,
                            onSelect = { preset ->
                                currentPreset = preset
                                clearStateFor(selectedFilters)
                                onPresetSelected(preset)
                            },
                            onDelete = { presetToDelete = it }
                        )
                    }
                }
                item {
                    HorizontalDivider()
                }
            }

            // Each row builds a FilterItemsContent over the whole filter list and invokes it with
            // the row's index, so the element itself is unused here.
            itemsIndexed(selectedFilters) { index, _ ->
                with(FilterItemsContent(selectedFilters, getStateFor, profileUnitType, updateStateFor)) {
                    invoke(index)
                }
            }
        }

        // Fades from transparent to the background colour over its top half, so list rows blend
        // out beneath the buttons.
        GradientBoxes.GradientBox(
            Modifier
                .fillMaxWidth()
                .height(110.dp),
            0f to MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0f),
            0.5f to MaterialTheme.colorScheme.secondaryContainer,
            1f to MaterialTheme.colorScheme.secondaryContainer
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Resets the option state of every selected filter but leaves the current preset
            // choice untouched.
            TextButton(
                label = stringResource(2132018135),
                onClick = { clearStateFor(selectedFilters) }
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (Feature.PRESETS.isEnabled(userContext, null)) {
                    LabeledButton(
                        Modifier.height(48.dp),
                        null,
                        stringResource(2132019151),
                        2131232367,
                        dirtyCount > 0,
                        MaterialTheme.colorScheme.onTertiaryContainer,
                        MaterialTheme.colorScheme.secondaryContainer,
                        onClick = {
                            presetName = ""
                            showSaveDialog = true
                        }
                    )
                }
                // Applies the current preset's stored filter map. With the placeholder selected,
                // its empty map is applied.
                Button(
                    Modifier.height(48.dp),
                    stringResource(2132018084).uppercase(Locale.ROOT),
                    onClick = {
                        onApplyFilterClick(currentPreset.filters.orEmpty())
                    }
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PresetItem(
    item: FilterEntity,
    selected: FilterEntity,
    onClick: (FilterEntity) -> Unit = {},
    onLongClick: (FilterEntity) -> Unit = {},
) {
    // Tapping anywhere on the row selects the preset, the same as tapping its radio button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all width left after the controls, and the marquee scrolls
        // names too long for one line.
        Text(
            text = item.name,
            modifier = Modifier
                .basicMarquee()
                .padding(16.dp)
                .weight(1f),
            color = ColorPalette.presetText,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
        Row(
            modifier = Modifier.padding(start = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The placeholder preset (id -1) cannot be deleted.
            if (item.id != -1) {
                // Tapping this icon calls onLongClick, which PresetList wires to the delete
                // request.
                Image(
                    painter = painterResource(2131231339),
                    contentDescription = stringResource(2132018097),
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onLongClick(item) },
                    colorFilter = ColorFilter.tint(ColorPalette.presetText)
                )
            }
            // Selection compares ids rather than whole entities because FilterScreen builds a
            // fresh placeholder, with new timestamps, on every recomposition.
            RadioButton(
                selected = item.id == selected.id,
                onClick = { onClick(item) },
                enabled = true,
                colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.tertiary)
            )
        }
    }
}

@Composable
fun PresetList(
    current: FilterEntity,
    selected: FilterEntity,
    presets: List<FilterEntity>,
    onSelect: (FilterEntity) -> Unit,
    onDelete: (FilterEntity) -> Unit
) {
    // Starts expanded only when saved presets exist, and keeps the toggle across configuration
    // changes.
    var expanded by rememberSaveable { mutableStateOf(presets.isNotEmpty()) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.padding(8.dp))
        Row(
            modifier = Modifier
                .clickable { expanded = !expanded }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(2132018603),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleMedium
            )
            // The arrow is drawn upright while expanded and flipped 180 degrees while collapsed.
            Image(
                painter = painterResource(2131231244),
                contentDescription = null,
                modifier = Modifier.rotate(if (expanded) 0f else 180f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimaryContainer)
            )
        }
        AnimatedVisibility(visible = expanded) {
            Column {
                // The placeholder gets no delete handler; its -1 id also hides the delete icon in
                // PresetItem.
                PresetItem(
                    item = current,
                    selected = selected,
                    onClick = onSelect
                )
                // Saved presets follow the placeholder in the order they were supplied, each able
                // to request deletion.
                for (preset in presets) {
                    PresetItem(
                        item = preset,
                        selected = selected,
                        onClick = onSelect,
                        onLongClick = onDelete
                    )
                }
            }
        }
    }
}

/**
 * The selected state changes the fill colour and adds a 2dp border; unselected chips draw a
 * zero-width border.
 */
@Composable
fun FilterChip(enabled: Boolean, content: @Composable RowScope.() -> Unit) {
    // Padding is applied before background and border, so the 16dp horizontal margin sits outside
    // the rounded chip.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(
                if (enabled) ColorPalette.chipSelected else ColorPalette.chipBackground,
                RoundedCornerShape(8.dp)
            )
            .border(
                if (enabled) 2.dp else 0.dp,
                ColorPalette.chipBorder,
                RoundedCornerShape(8.dp)
            )
    ) {
        content()
    }
}
