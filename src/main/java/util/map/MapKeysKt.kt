/*
 * Collects the value of each MediaFormat key whose string is not blank, empty or whitespace-only,
 * in map order, dropping duplicates.
 */
package util.map

import app.quality.MediaFormat

fun Map<MediaFormat, String>.nonBlankKeys(): LinkedHashSet<String> {
    val nonBlankKeys: LinkedHashSet<String> = LinkedHashSet<String>()
    for (entry in this.entries) {
        if (!entry.value.isBlank()) {
            nonBlankKeys.add(entry.key.value)
        }
    }
    return nonBlankKeys
}
