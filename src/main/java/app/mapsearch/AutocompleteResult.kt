/*
 * Holds one autocomplete suggestion: its address text and place id.
 */
package app.mapsearch

data class AutocompleteResult(val address: String, val placeId: String) {
}
