/*
 * Builds label text for tapped chart entries. Each value is formatted to two decimals, tinted with
 * its entry's color and joined with "; ". When more than one entry is tapped, their sum comes
 * first and the list follows in parentheses.
 */
package chart.label

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.chart.model.ChartRange

class ValueLabelFormatter : LabelFormatter {
    /**
     * Fixed at true, so each value gets a color span.
     */
    val showColor = true

    override fun format(tappedModels: List<EntryLabelRenderer.EntryModel>, chartValues: ChartRange): CharSequence {
        // For example, values 1.5 and 2.25 give "3.75 (1.50; 2.25)", a single 4 gives "4.00", and
        // an empty list gives "". The decimal separator follows the default locale.
        val sb = if (tappedModels.size > 1) "${String.format("%.02f",tappedModels.map { it.entry.value }.sum())} (" else ""
        val suffix = if (tappedModels.size > 1) ")" else ""

        return SpannableStringBuilder().apply {
            append(sb)
            tappedModels.forEachIndexed { index, model ->
                if (index > 0) append("; ")
                val entry = model.entry
                if(showColor) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the "; " or ")"
                    // appended after it.
                    append(
                        "${String.format("%.02f",entry.value)}",
                        ForegroundColorSpan(model.color),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                else append("${String.format("%.02f",entry.value)}")
            }
            append(suffix)
        }

    }
}
