package tracking

/** The name under which a screen is tracked, as [value] gives it. */
abstract class TrackingTag(private val tag: String) {
    open fun value(): String = tag
}
