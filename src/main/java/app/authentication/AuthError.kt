package app.authentication

/**
 * Why a sign-in failed: an invalid form, or the backend's answer, told apart by its HTTP status
 * codes. The message is what the user is shown.
 */
enum class AuthError(val codes: List<Int>, val message: String) {
    FORM_INVALID(emptyList(), "Please fill in a valid email and password."),
    ACCOUNT_NOT_FOUND(listOf(400, 401, 403, 404), "Account not found or wrong password."),
    EMAIL_ALREADY_USED(listOf(409), "This email is already used by another account.");

    override fun toString(): String = message
}
