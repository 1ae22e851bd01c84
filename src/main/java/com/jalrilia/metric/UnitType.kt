package com.jalrilia.metric

/** The unit system of the user; [value] is how the "unit" setting stores it. */
enum class UnitType(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial");

    // The same value under the names the callers use.
    val type: String get() = value
    val code: String get() = value
    val key: String get() = value
}
