package com.jalrilia.filter

import android.os.Parcelable
import events.FilterEvent
import app.filter.ui.FilterStateHolder

/*
Базовая опция фильтра. Состоит из:
 * - [id] идентификатор опции;
 * - [key] ключ опции;
 * - [titleRes] используется для определения локализованного названия фильтра;
 * - [valueType] используется для определения типа значения фильтра;
 * - [iconRes] - иконка опции;
 * - [backgroundRes] - фон опции;
 */
sealed class BaseFilterOption<T, S>(
    open val id: Int,
    open val key: String,
    open val titleRes: Int,
    open val iconRes: Int?,
    open val backgroundRes: Int?,
    open val meta: T?,
) : FilterEvent(), Parcelable {

    /**
     * Filter.validateOptionState matches type against a state's runtime class; FilterCheckBox
     * falls back to state when no defaults are given.
     */
    abstract val valueType: FilterStateHolder<S>
}
