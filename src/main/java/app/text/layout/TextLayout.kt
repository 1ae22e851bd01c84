/*
 * Helpers for Android StaticLayout: one measures the widest line, the other builds a layout with
 * the same settings on every API level. From API 23 the builder applies the line limit. Below that
 * the old constructor is used, and the line count is capped afterwards through reflection.
 */
package app.text.layout

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

/** Максимальная ширина строки в [Layout]. */
fun Layout.maxLineWidth(): Float {
    return (0 until lineCount).maxOf { getLineWidth(it) }
}

/** Создаёт [StaticLayout] совместимо с разными версиями Android. */
fun buildStaticLayout(
    text: CharSequence,
    textPaint: TextPaint,
    width: Int,
    maxLines: Int = Int.MAX_VALUE,
    ellipsize: TextUtils.TruncateAt? = null,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
): StaticLayout {
    val end = text.length
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return StaticLayout.Builder.obtain(text, 0, end, textPaint, width)
            .setAlignment(alignment)
            .setLineSpacing(0f, 1f)
            .setIncludePad(true)
            .setEllipsize(ellipsize)
            .setEllipsizedWidth(width)
            .setMaxLines(maxLines)
            .build()
    }

    // The arguments 1f and 0f are the spacing multiplier and the extra spacing, matching
    // setLineSpacing(0f, 1f) above, and true turns on includePad.
    @Suppress("DEPRECATION")
    val layout = StaticLayout(
        text,
        0,
        end,
        textPaint,
        width,
        alignment,
        1f,
        0f,
        true,
        ellipsize,
        width,
    )
    val field = StaticLayout::class.java.getDeclaredField("mLineCount")
    val accessibility = field.isAccessible
    field.isAccessible = true
    field.set(layout, minOf(maxLines, layout.lineCount))
    // Puts back the field's previous accessible flag after the write.
    field.isAccessible = accessibility
    return layout
}
