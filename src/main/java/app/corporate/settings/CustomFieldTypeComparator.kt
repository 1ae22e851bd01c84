package app.corporate.settings

import com.jalrilia.CustomFieldType

/** Orders the custom field types for the type picker: by name (BOOLEAN, NUMBER, TEXT). */
class CustomFieldTypeComparator : Comparator<CustomFieldType> {
    override fun compare(a: CustomFieldType, b: CustomFieldType): Int = a.name.compareTo(b.name)
}
