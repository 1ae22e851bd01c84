/*
 * Defines the shared contract for a filter group made of an id, a FilterKey, an optional icon, its
 * options and default option states. Subclasses build the first state list, replace one option's
 * state and count checked options. validateOptionState is a shared guard that they can call before
 * changing a list, and it throws IllegalStateException through check when its condition fails.
 */
package com.jalrilia.filter

import android.os.Parcelable
import app.filter.ui.FilterKey

sealed class Filter(
    open val id: Int,
    open val jalriliaFilter: FilterKey,
    open val iconRes: Int?,
    open val options: List<BaseFilterOption<*, *>>,
    open val defaultState: List<FilterOptionState<*>>
) : Parcelable {

    abstract fun updateOptionStates(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>>

    abstract fun countChecked(
        defaultStates: List<FilterOptionState<*>>?,
        currentStates: List<FilterOptionState<*>>
    ): Int

    fun validateOptionState(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ) {
        val optionUid = optionState.optionUid

        // Accepted when some option has another id or the state's value type, or the state is already present
        check(
            value = options.any {
                it.id != optionUid || it.valueType.stateType == optionState.state?.let { it::class.java }
            } || currentStates.any { it.optionUid == optionUid }
        ) {
            "Invalid option state"
        }
    }

    abstract fun buildOptionStates(defaultStates: List<FilterOptionState<*>>?): List<FilterOptionState<*>>
}
