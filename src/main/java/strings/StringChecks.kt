package strings

/** Checks on text that may be absent. */
object StringChecks {
    /** True when [text] is null or holds no characters. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.length == 0
}
