package com.jalrilia

import androidx.annotation.StringRes

/** The kind of value a custom field of the corporate mode takes. */
enum class CustomFieldType(@StringRes val labelResource: Int) {
    TEXT(R.string.custom_field_text),
    NUMBER(R.string.custom_field_number),
    BOOLEAN(R.string.custom_field_boolean)
}
