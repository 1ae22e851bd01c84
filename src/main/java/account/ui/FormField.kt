package account.ui

/** The input fields of the app's forms that a validation error can point at. */
enum class FormField {
    USERNAME,
    EMAIL,
    PASSWORD,
    CHECK_BOX,
    EVENT_ID,
    USER_ID,
    SUPPORTER_COUNTRY,
}
