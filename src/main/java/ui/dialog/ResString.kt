/*
 * Holds text as a literal or a resource id; resolveText prefers txt, then res, otherwise returns
 * an empty string.
 */
package ui.dialog

import android.content.Context

data class ResString(
    val res: Int? = null,
    val txt: String? = null
) {
    fun resolveText(context: Context): String {
        return when {
            txt != null -> txt
            res != null -> context.getString(res)
            else -> ""
        }
    }
}
