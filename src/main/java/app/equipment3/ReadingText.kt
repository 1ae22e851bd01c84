package app.equipment3

/**
 * True when a reading's text holds no value: null, blank, or a number equal to zero ("0", "0.0",
 * "0,0"). Text that is no number counts as a value.
 */
fun String?.isEmptyOrZero(): Boolean =
    isNullOrBlank() || trim().replace(',', '.').toDoubleOrNull() == 0.0
