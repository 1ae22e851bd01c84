/*
 * Describes one custom field; by default it is disabled, has an empty name and uses the TEXT type.
 */
package app.corporate.settings

import com.jalrilia.CustomFieldType

data class CustomFieldState(
    val isEnabled: Boolean = false,
    val fieldName: String = "",
    val fieldType: CustomFieldType = CustomFieldType.TEXT
)
