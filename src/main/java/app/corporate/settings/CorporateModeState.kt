/*
 * Holds one person's corporate-mode entry as a data class whose defaults are null names and email,
 * empty custom values and weight, false flags and gender 0; the three custom field names stay
 * reassignable.
 */
package app.corporate.settings

data class CorporateModeState(
    val gender: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val userName: String? = null,
    val email: String? = null,
    val isOptIn: Boolean = false,
    var customFieldName: String = "",
    val customValue: String = "",
    val weight: String = "",
    var customFieldName2: String = "",
    val customValue2: String = "",
    var customFieldName3: String = "",
    val customValue3: String = "",
    val isSamePerson: Boolean = false,
)
