/*
 * Converts between JSON and maps from Int keys to lists of filter option states, using Gson.
 */
package app.filter.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrilia.filter.FilterOptionState
import java.util.LinkedHashMap

fun parseFilterMap(json: String): Map<Int, List<FilterOptionState<*>>> {
    // The anonymous TypeToken subclass keeps the nested generic type at runtime for Gson.
    val collType = object : TypeToken<Map<Int, List<FilterOptionState<*>>>>() {}.type
    return Gson().fromJson(json, collType)
}

fun encodeFilterMap(map: LinkedHashMap<*, *>): String {
    return Gson().toJson(map)
}
