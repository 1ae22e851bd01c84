package app.onboarding.equipment

import java.util.ArrayList

object PipeListParser {
    /**
     * Parses a pipe-separated string into a list of mapped values.
     * Returns null if input is null or blank.
     */
    fun <T : Any> parseList(input: String?, mapper: (String) -> T): ArrayList<T>? {
        if (input == null || input.isBlank()) return null
        // Only the ends are trimmed. Example: "a||b" passes "a", "" and "b" to the mapper.
        val items = input.trim().split('|')
        val destination = ArrayList<T>(items.size)
        for (item in items) {
            destination.add(mapper(item))
        }
        return destination
    }
}
