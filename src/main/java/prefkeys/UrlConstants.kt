/*
 * Holds the sharing link template and the helpdesk address as static fields.
 */
package prefkeys

import java.util.Locale

object UrlConstants {
    /**
     * The language suffix is chosen once, when the object is initialised. A default locale with
     * country FR gives "fr", and any other country, such as CA, gives "en-us".
     */
    @JvmField
    val sharingUrl: String =
        "%1\$s%2\$s/en/account/sharing?oauthCode=%3\$s&_lang=" + ("fr".takeIf { Locale.getDefault().country.lowercase(Locale.getDefault()) == "fr" } ?: "en-us")

    @JvmField
    val zendeskUrl: String = "https://helpdesk.example"

}
