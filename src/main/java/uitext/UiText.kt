package uitext

/** A text a chip or card shows, given as the string to show. */
@JvmInline
value class UiText(val text: String)

fun uiTextOf(text: String): UiText = UiText(text)
