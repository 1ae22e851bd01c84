/*
 * Extension functions that turn a map of filters to their option states into plain values, such as
 * a yes/no, a list of selected values, a number range or equipment details. Every reader first
 * finds the first map entry whose filter's jalriliaFilter equals the given key, then reads only
 * that entry's states. Options are matched to states by comparing option id, or language group id,
 * with optionUid, and only states equal to true count as selected. getMin and getMax build on
 * getMinMax, and nothing here keeps state between calls.
 */
package app.filter.ui

import com.jalrilia.common.GroupLang
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterCheckBox
import com.jalrilia.filter.FilterLanguage
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.filter.FilterRange
import com.jalrilia.filter.MinMax
import timber.log.Timber

/**
 * Gives true or null but never false, so callers must treat null as "nothing checked" or "no such
 * filter".
 */
fun Map<Filter, List<FilterOptionState<*>>>.isSelected(jalriliaFilter: FilterKey): Boolean? {
    // true when at least one option is checked, null otherwise
    return entries.find { it.key.jalriliaFilter == jalriliaFilter }?.value?.find { it.state == true }?.let { true }
}

fun Map<Filter, List<FilterOptionState<*>>>.getSelectedStrings(jalriliaFilter: FilterKey): Array<String>? {
    // Timber applies a tag set this way only to the next log call, which is why every d call below
    // has its own tag call first.
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetStringFor, the filterStateMap is  ${this}")
    entries.find { it.key.jalriliaFilter == jalriliaFilter }?.let { entry ->
        val (filter, stateList) = entry

        Timber.tag("FilterExtensionsFunction")
        Timber.d("GetStringFor the target filter is ${entry}")
        Timber.tag("FilterExtensionsFunction")
        Timber.d("GetStringFor the target filter's type is ${filter.javaClass.simpleName}")

        val selectedOptions = arrayListOf<String>()
        // Other filter types, ranges among them, add no strings and so give null even when they
        // have states.
        if (filter is FilterRadioBox || filter is FilterCheckBox) {
            Timber.tag("FilterExtensionsFunction")
            Timber.d("GetStringFor, The filter is RadioBox or ChoiceBox")
            stateList.forEach { state ->
                if (state.state == true) {
                    // Language filters take their values from groups, not options, so the group id
                    // is added instead of any meta.
                    if (filter is FilterLanguage) {
                        // A checked language state must have a matching group, or the !! throws.
                        val group = filter.groups.find { it.groupId == state.optionUid }!!
                        selectedOptions.add(group.groupId.toString())
                    } else {
                        val option = filter.options.find { it.id == state.optionUid }
                        // Options without meta, and states whose optionUid matches no option, are
                        // skipped silently.
                        option?.meta?.let {
                            selectedOptions.add(it.toString())
                        }
                    }
                }
            }
        }

        // An empty selection gives null rather than an empty array, so callers need not check the
        // size.
        return if (selectedOptions.isNotEmpty()) selectedOptions.toTypedArray() else null
    }
    return null
}

fun Map<Filter, List<FilterOptionState<*>>>.getMax(jalriliaFilter: FilterKey): Int? {
    // toInt converts whatever numeric type MinMax holds, so a fractional bound loses its fraction:
    // 12.7 becomes 12.
    val max = getMinMax(jalriliaFilter)?.max?.toInt()
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetMaxFor, the filterStateMap is $this")
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetMaxFor the max value is $max")
    return max
}

fun Map<Filter, List<FilterOptionState<*>>>.getMin(jalriliaFilter: FilterKey): Int? {
    val min = getMinMax(jalriliaFilter)?.min?.toInt()
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetMinFor $this, the min value is $min")
    return min
}

/**
 * For a FilterRange the first state's value is the range. For other filters the first checked
 * option decides: a "custom" key gives the range the user typed in that state, and otherwise the
 * option's meta is used if it is a MinMax.
 */
fun Map<Filter, List<FilterOptionState<*>>>.getMinMax(jalriliaFilter: FilterKey): MinMax? {
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetMinMaxFor, FilterStateMap is $this")
    entries.find { it.key.jalriliaFilter == jalriliaFilter }?.let { entry ->
        val (filter, stateList) = entry

        Timber.tag("FilterExtensionsFunction")
        Timber.d("GetMinMaxFor The target filter is $entry")

        if (filter is FilterRange) {
            Timber.tag("FilterExtensionsFunction")
            Timber.d("GetMinMaxFor The target filter 's key is FilterRange")
            // Only the first state is read, and any value that is not a MinMax, or an empty list,
            // gives null.
            val state = stateList.firstOrNull()?.state as? MinMax
            return state
        } else {
            Timber.tag("FilterExtensionsFunction")
            Timber.d("GetMinMaxFor The target filter 's key isn't FilterRange")

            // Only the first checked option decides the result
            stateList.forEach { state ->
                if (state.state == true) {
                    val option = filter.options.find { it.id == state.optionUid }
                    if (option?.key == "custom") {
                        return state.minMax
                    }
                    // Meta of any other non-null type ends the lookup with null, and later checked
                    // options are not looked at.
                    if (option?.meta !is MinMax?) return null
                    if (option?.meta is MinMax) return option.meta as MinMax
                    // Reached when the option is missing or has null meta.
                    return null
                }
            }
        }
    }
    // Also the result when the key matches no filter or no option is checked.
    return null
}
/**
 * Same selection rules as getSelectedStrings, but the values are joined into one string: metas 3
 * and 5 give "3|5".
 */
fun Map<Filter, List<FilterOptionState<*>>>.getSelectedText(jalriliaFilter: FilterKey): String? {
    Timber.tag("FilterExtensionsFunction")
    Timber.d("GetStringFor, the filterStateMap is  ${this}")
    entries.find { it.key.jalriliaFilter == jalriliaFilter }?.let { entry ->
        val (filter, stateList) = entry

        Timber.tag("FilterExtensionsFunction")
        Timber.d("GetStringFor the target filter is ${entry}")
        Timber.tag("FilterExtensionsFunction")
        Timber.d("GetStringFor the target filter's type is ${filter.javaClass.simpleName}")

        val selectedOptions = arrayListOf<String>()
        if (filter is FilterRadioBox || filter is FilterCheckBox) {
            Timber.tag("FilterExtensionsFunction")
            Timber.d("GetStringFor, The filter is RadioBox or ChoiceBox")
            stateList.forEach { state ->
                if (state.state == true) {
                    if (filter is FilterLanguage) {
                        val group = filter.groups.find { it.groupId == state.optionUid }!!
                        selectedOptions.add(group.groupId.toString())
                    } else {
                        val option = filter.options.find { it.id == state.optionUid }
                        option?.meta?.let {
                            selectedOptions.add(it.toString())
                        }
                    }
                }
            }
        }
        // Values that already contain "|" cannot be told apart from separate values once joined.
        return if (selectedOptions.isNotEmpty()) selectedOptions.joinToString("|") else null
    }
    return null
}

/**
 * The state the equipment filter holds: the first option state that is a FilterEquipmentUiState.
 */
private fun Map<Filter, List<FilterOptionState<*>>>.equipmentStateFor(jalriliaFilter: FilterKey): FilterEquipmentUiState? =
    entries.find { it.key.jalriliaFilter == jalriliaFilter }?.value?.firstNotNullOfOrNull { it.state as? FilterEquipmentUiState }

/**
 * The brand (slug of the chosen equipment model) the equipment filter narrows to; null when no
 * model is chosen.
 */
fun Map<Filter, List<FilterOptionState<*>>>.getManufacturerFor(jalriliaFilter: FilterKey): String? =
    equipmentStateFor(jalriliaFilter)?.selectedEquipmentModel?.slug

/**
 * The machine type the equipment filter narrows to; null when none is set.
 */
fun Map<Filter, List<FilterOptionState<*>>>.getEquipmentTypeFor(jalriliaFilter: FilterKey): String? =
    equipmentStateFor(jalriliaFilter)?.myMachineType
