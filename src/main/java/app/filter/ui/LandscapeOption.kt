package app.filter.ui

import events.FilterEvent

data class LandscapeOption(
    val id: Int,
    val titleRes: Int,
    val backgroundRes: Int,
    val key: String
): FilterEvent() {

    // Hashed and printed in the order id, key, titleRes, backgroundRes
    override fun hashCode(): Int = ((id * 31 + key.hashCode()) * 31 + titleRes) * 31 + backgroundRes

    /**
     * Prints Landscape rather than LandscapeOption, so log text uses that prefix.
     */
    override fun toString(): String =
        "Landscape(id=$id, key=$key, titleRes=$titleRes, backgroundRes=$backgroundRes)"
}
