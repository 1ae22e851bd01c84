package app.util

/**
 * Text checks of the search box, the input dialog and the search screen.
 */
object StringUtils {

    /** True for null or empty text. */
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** True for null or empty text. */
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** A search term is valid when it holds more than whitespace. */
    fun isValid(str: String?): Boolean = !str.isNullOrBlank()
}
