package app.resources

import android.content.Context

/**
 * A string resource formatted with an integer argument.
 */
open class FormattedStringResource(val argument: Int ) {
    val resourceId = R.string.resource_id

    /**
     * Formats the string resource with [argument].
     */
    fun format(context: Context): String {
        // Every instance shares resourceId and only the argument changes; formatting uses the
        // default locale.
        return String.format(context.getString(resourceId), argument)
    }

    companion object {
        val CODE_102 = FormattedStringResource(102)
        val CODE_104 = FormattedStringResource(104)
        val CODE_106 = FormattedStringResource(106)
        val CODE_111 = FormattedStringResource(111)
        val CODE_112 = FormattedStringResource(112)
    }
}
