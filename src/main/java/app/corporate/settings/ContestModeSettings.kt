package app.corporate.settings

import java.net.URLEncoder

/**
 * The contest (corporate) mode of the current training: the participant's details and the custom
 * fields that the corporate settings name. A finished training sends them with its record;
 * a title of -1 and empty texts are left out.
 */
object ContestModeSettings {
    var title = -1
    var firstname: String? = null
    var lastname: String? = null
    var username: String? = null
    var email: String? = null
    var weight = ""
    var optin = false

    /** Whether the participant gets a copy of the result by mail. */
    var sendCopyToMailAccount = false

    /** The names of the three custom fields, from the corporate settings. */
    var customFieldOneName = ""
    var customFieldTwoName = ""
    var customFieldThreeName = ""
    var customFieldValue = ""
    var customFieldValue2 = ""
    var customFieldValue3 = ""

    /** A custom value as it is sent: URL-encoded UTF-8. */
    fun encodeValue(value: String): String = URLEncoder.encode(value, "UTF-8")
}
