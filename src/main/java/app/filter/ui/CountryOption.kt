package app.filter.ui

import events.FilterEvent

data class CountryOption(
    val id: Int,
    val titleRes: Int,
    val backgroundRes: Int,
    val key: String,
): FilterEvent(){

    // Hashed and printed in the order id, key, titleRes, backgroundRes
    override fun hashCode(): Int = ((id * 31 + key.hashCode()) * 31 + titleRes) * 31 + backgroundRes

    /**
     * Prints Country rather than CountryOption, so log text uses that prefix.
     */
    override fun toString(): String =
        "Country(id=$id, key=$key, titleRes=$titleRes, backgroundRes=$backgroundRes)"
}
