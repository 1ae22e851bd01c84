/*
 * Compose pickers that show a read-only field and open a searchable panel or a plain dialog for
 * choosing a country or any generic item. Each picker owns an isOpen flag: tapping the field sets
 * it to true, and the list composables set it back to false on selection or dismissal before
 * passing the index and item to the caller's onItemSelected. The search text is owned by
 * CountryList or FilteredCountryList, filters the items ignoring case, and is cleared on each
 * close. UiState extension calls decide what is composed for the success, loading, error and empty
 * cases.
 */
package app.ui.device

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.core.AppConfig
import app.ui.theme.ColorPalette
import com.jalrilia.UiState
import com.jalrilia.common.Country
import countryflag.CountryFlag
import search.CountrySearchPanel
import textfield.SelectorField

/**
 * Country picker backed by a [UiState] list, with loading, error and empty views.
 */
@Composable
internal fun CountryPicker(
    index: Int,
    content: @Composable (() -> Unit)? = null,
    items: UiState<List<Country>>,
    expanded: Boolean = false,
    selectedCountry: Country? = null,
    showLabel: Boolean = false,
    label: String = "",
    onItemSelected: (Int, Country) -> Unit,
    countryToText: (Country) -> String = { it.toString() },
) {
    // rememberSaveable keeps the open flag across activity recreation, so an open panel stays open
    // after a rotation.
    val isOpen = rememberSaveable { mutableStateOf(value = false) }
    // The expanded argument seeds this state only once; later changes to the argument are ignored
    // because the saved value wins.
    val expandedState = rememberSaveable { mutableStateOf(value = expanded) }
    val text = remember { mutableStateOf(value = "") }
    with(UiState) {
        // The success lambda receives the country list, which is handed to CountryList below
        // together with the shared open and expanded states.
        items.successView { itemsData ->
            ClickableBox(onClick = { isOpen.value = true }) {
                // The field is read-only with a no-op onValueChange, so it only displays the
                // selection; opening goes through the enclosing ClickableBox click handler.
                ValueTextField(
                    modifier = Modifier.fillMaxWidth(),
                    label = index,
                    value = selectedCountry?.let { countryToText(it) } ?: "",
                    leadingIcon = content,
                    trailingIcon = { Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null) },
                    readOnly = true,
                    enabled = true,
                    onValueChange = {}
                )
            }
            // The caption needs both showLabel and a non-empty label, so showLabel with the
            // default empty label draws nothing.
            if (showLabel && label.isNotEmpty()) {
                Text(
                    text = label,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    color = ColorPalette.captionText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // CountryList is composed whenever data is present; it passes isOpen.value to the
            // search panel instead of being wrapped in a visibility check.
            CountryList(
                isOpen = isOpen,
                countries = itemsData,
                expandedState = expandedState,
                selectedCountry = selectedCountry,
                onItemSelected = { index, country ->
                    text.value = country.toString()
                    onItemSelected(index, country)
                },
                countryToText = countryToText
            )
        }
        // Loading, error and empty content come from the shared CountryScreenLambdas set numbered
        // 2, and CountrySelector uses the set numbered 1.
        items.loadingView(loader = CountryScreenLambdas.loader2)
        items.errorView(content = CountryScreenLambdas.errorContent2)
        items.showWhen(content = CountryScreenLambdas.emptyListError2)
    }
}

/**
 * Picker backed by a [UiState] resource. Renders a clickable field and, once opened, the list of values.
 */
@Composable
internal fun <V, T> ResourcePicker(
    modifier: Modifier = Modifier,
    jalriliaContext: AppConfig,
    enabled: Boolean = true,
    index: Int,
    label: String? = null,
    resource: UiState<V>,
    selected: T? = null,
    showLabel: Boolean = false,
    content: @Composable (() -> Unit)? = null,
    onItemSelected: (Int, T) -> Unit,
    toText: (T) -> String = { it.toString() },
    resourceDataToList: (V) -> List<T>,
    itemContent: @Composable (T, Boolean, Boolean, () -> Unit) -> Unit = { item, itemSelected, itemEnabled, onClick ->
        CountryTextButton(toText(item), itemSelected, itemEnabled, onClick)
    },
    changed: (() -> Unit)? = null
) {
    // Plain remember is used here, unlike CountryPicker, so the open flag resets when the activity
    // is recreated.
    val isOpen = remember { mutableStateOf(value = false) }
    // Each tap opens the picker first and then calls the optional changed hook, so callers can
    // react to every open request.
    val callback = {
        isOpen.value = true
        changed?.invoke()
    }
    // enabled is applied to both the click handler and the field, so a disabled picker can neither
    // open nor look active.
    ClickableBox(enabled = enabled, onClick = callback) {
        val text = if (selected != null) toText(selected) else ""
        ValueTextField(
            modifier = modifier.fillMaxWidth(),
            label = index,
            value = text,
            leadingIcon = content,
            trailingIcon = { Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null) },
            readOnly = true,
            enabled = enabled,
            onValueChange = {}
        )
    }

    // Loading, empty and error states are only shown while the picker is open.
    AnimatedVisibility(visible = isOpen.value) {
        with(UiState) {
            // While loading, a spinner dialog appears, and dismissing it closes the picker.
            resource.loadingView {
                Dialog(onDismissRequest = { isOpen.value = false }) {
                    CircularProgressIndicator()
                }
            }
            // For the empty and error states the picker closes itself. SideEffect runs after
            // composition succeeds, so the state write does not happen during composition.
            resource.showWhen {
                SideEffect { isOpen.value = false }
            }
            resource.errorView {
                SideEffect { isOpen.value = false }
            }
        }
    }

    with(UiState) {
        resource.successView { content2 ->
            val values by remember(content2) { derivedStateOf { resourceDataToList(content2) } }
            // showLabel is forwarded as enabled, which in FilteredCountryList chooses the search
            // panel over the plain dialog; label becomes the dialog heading.
            FilteredCountryList(
                isOpen,
                label,
                values,
                selected = selected,
                enabled = showLabel,
                onItemSelected = onItemSelected,
                toText = toText,
                itemContent = itemContent
            )
        }
    }
}

/**
 * Renders one clickable text row whose color follows its state. !enabled is checked first, so a
 * disabled but selected item gets onSurface at 38% alpha, not primary.
 */
@Composable
internal fun CountryTextButton(
    text: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val textColor = when {
        !enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        selected -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurface
    }
    // Providing LocalContentColor lets icons and other content inside the row pick up the same
    // state color.
    CompositionLocalProvider(LocalContentColor provides textColor) {
        Box(
            modifier = Modifier
                .clickable(enabled = enabled) { onClick() }
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The Text takes the selected or disabled color computed above.
            Text(
                text = text,
                color = textColor,
                fontStyle = FontStyle.Normal,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Like CountryTextButton, but each row starts with either the given leading text or a 24dp flag
 * for countryCode, followed by an 8dp gap and the label.
 */
@Composable
internal fun CountryItem(
    text: String,
    leadingText: String? = null,
    countryCode: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val textColor = when {
        !enabled -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        selected -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurface
    }
    CompositionLocalProvider(LocalContentColor provides textColor) {
        Box(
            modifier = Modifier
                .clickable(enabled = enabled) { onClick() }
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Row {
                // Without a leading text the country flag is shown instead.
                if (leadingText != null) {
                    Text(
                        text = leadingText,
                        color = textColor,
                        fontStyle = FontStyle.Normal,
                        style = MaterialTheme.typography.titleSmall
                    )
                } else {
                    // The flag is looked up from countryCode only when leadingText is null, so
                    // rows with a leading text never touch the flag painter.
                    Image(
                        painter = CountryFlag.flagPainter(countryCode),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // This label, like the leading text, takes the selected or disabled color above.
                Text(
                    text = text,
                    color = textColor,
                    fontStyle = FontStyle.Normal,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    }
}

/**
 * Shows the items either through the search panel, when enabled, or as a dialog column of
 * itemContent rows while isOpen is true. Equality with selected decides which row is highlighted.
 */
@Composable
private fun <T> FilteredCountryList(
    isOpen: MutableState<Boolean>,
    text: String? = null,
    countries: List<T>,
    selected: T? = null,
    enabled: Boolean = false,
    onItemSelected: (Int, T) -> Unit,
    toText: (T) -> String = { it.toString() },
    itemContent: @Composable (T, Boolean, Boolean, () -> Unit) -> Unit = { item, itemSelected, itemEnabled, onClick ->
        CountryTextButton(toText(item), itemSelected, itemEnabled, onClick)
    }
) {
    // With search enabled the search panel is used, otherwise a plain dialog while open.
    if (enabled) {
        // The search text is local to this composable and starts empty each time it enters
        // composition.
        val searchText = remember { mutableStateOf("") }
        // Keyed on the search text and the items, so the filter reruns when either changes. The match
        // ignores case: "fr" keeps "France" and "Africa", and an empty query keeps every item.
        val filtered by remember(searchText.value, countries) {
            mutableStateOf(countries.filter {
                toText(it).contains(searchText.value, true)
            })
        }
        // Choosing an item closes the panel, clears the query and only then reports the choice.
        // Dismissing does the first two steps without reporting anything.
        CountrySearchPanel(
            items = filtered,
            selected = selected,
            toText = toText,
            onItemSelected = { index, item ->
                isOpen.value = false
                searchText.value = ""
                onItemSelected(index, item)
            },
            isOpen = isOpen.value,
            onDismiss = {
                isOpen.value = false
                searchText.value = ""
            },
            onSearchChanged = { searchText.value = it }
        )
    } else if (isOpen.value) {
        Dialog(onDismissRequest = { isOpen.value = false }) {
            Column {
                // A null heading is skipped entirely rather than shown as an empty Text.
                if (text != null) {
                    Text(text = text)
                }
                // Every item is passed true for enabled, and the index is the position in the
                // unfiltered countries list; for example, the third entry reports index 2.
                countries.forEachIndexed { index, item ->
                    itemContent(item, item == selected, true) {
                        // The dialog is closed before the caller is notified, so a callback that
                        // reopens the picker is not overwritten.
                        isOpen.value = false
                        onItemSelected(index, item)
                    }
                }
            }
        }
    }
}

/**
 * Always renders through CountrySearchPanel with a case-insensitive filter, sharing the caller's
 * open flag and optional expanded state.
 */
@Composable
private fun CountryList(
    isOpen: MutableState<Boolean>,
    countries: List<Country>,
    expandedState: MutableState<Boolean>? = null,
    selectedCountry: Country? = null,
    onItemSelected: (Int, Country) -> Unit,
    countryToText: (Country) -> String = { it.toString() },
) {
    val searchText = remember { mutableStateOf("") }
    // Keyed on the search text and the countries, as in FilteredCountryList; matching ignores case.
    val filtered by remember(searchText.value, countries) {
        mutableStateOf(countries.filter {
            countryToText(it).contains(searchText.value, true)
        })
    }
    CountrySearchPanel(
        items = filtered,
        selected = selectedCountry,
        toText = countryToText,
        isOpen = isOpen.value,
        onItemSelected = { index, country ->
            isOpen.value = false
            searchText.value = ""
            onItemSelected(index, country)
        },
        itemContent = { country -> Text(text = countryToText(country)) },
        expandedState = expandedState,
        onDismiss = {
            isOpen.value = false
            searchText.value = ""
        },
        onSearchChanged = { searchText.value = it }
    )
}

/**
 * Country picker whose field shows the current local country.
 */
@Composable
internal fun CountrySelector(
    items: UiState<List<Country>>,
    selectedCountry: Country? = null,
    localCurrentCountry: String,
    onItemSelected: (Int, Country) -> Unit,
    countryToText: (Country) -> String = { it.toString() },
) {
    // As in CountryPicker, the open flag is saveable, but the displayed text is not and resets to
    // empty on recreation.
    val isOpen = rememberSaveable { mutableStateOf(value = false) }
    val text = remember { mutableStateOf(value = "") }
    // The field shows localCurrentCountry plus the last chosen text and the open flag; its click
    // lambda only opens the panel.
    SelectorField(Modifier, localCurrentCountry, text.value, isOpen.value) {
        isOpen.value = true
    }
    with(UiState) {
        items.successView { itemsData ->
            CountryList(
                isOpen = isOpen,
                countries = itemsData,
                expandedState = null,
                selectedCountry = selectedCountry,
                onItemSelected = { index, country ->
                    text.value = country.toString()
                    onItemSelected(index, country)
                },
                countryToText = countryToText
            )
        }
        items.loadingView(loader = CountryScreenLambdas.loader1)
        items.errorView(content = CountryScreenLambdas.errorContent1)
        items.showWhen(content = CountryScreenLambdas.emptyListError1)
    }
}
