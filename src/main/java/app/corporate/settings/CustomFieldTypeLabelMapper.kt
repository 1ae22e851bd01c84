/*
 * Turns a CustomFieldType into its display label: BOOLEAN becomes the localized yes and no strings
 * joined by a slash, and every other type uses its own labelResource string.
 */
package app.corporate.settings

import android.content.Context
import com.jalrilia.CustomFieldType
import com.jalrilia.R

internal class CustomFieldTypeLabelMapper(
    private val context: Context,
) : (CustomFieldType) -> String {
    override fun invoke(type: CustomFieldType): String = when (type) {
        CustomFieldType.BOOLEAN -> {
            "%1s / %2s".format(
                context.getString(R.string.yes),
                context.getString(R.string.no)
            )
        }

        else -> context.getString(type.labelResource)
    }
}
