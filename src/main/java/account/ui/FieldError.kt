package account.ui

import com.jalrilia.R

/** Why a form field was refused, with the message that tells the user. */
enum class FieldError(val messageRes: Int) {
    FIELD_EMPTY(R.string.error_field_empty),
    INVALID_EMAIL(R.string.error_invalid_email),
    PASSWORD_TOO_SHORT(R.string.error_password_too_short),
    PASSWORD_NOT_IDENTICAL(R.string.error_password_not_identical),
    UNKNOWN_ERROR(R.string.error_unknown),
    EMPTY_CHOSEN_COUNTRY(R.string.error_empty_chosen_country),
}
