package common

import com.jalrilia.trainingapps.helper.BuildConfig

/**
 * The web site's pages that the app opens in a browser, under the site's root (BuildConfig.URI_HOST,
 * the terms page as the settings' about screen opens it). The language and the extra value are
 * not part of the address: the code doesn't say how the site takes them.
 */
enum class WebPage(private val path: String) {
    TERMS_OF_USE("/terms.php"),

    /** The equipment discovery step's FAQ (app/equipment3/FaqLauncher): the code doesn't give its path either. */
    EQUIPMENT_DISCOVERY_FAQ(""),

    /** The remote display's help pages: the code doesn't give their paths (a README gap). */
    FAQ_REMOTE_DISPLAY(""),
    REMOTE_DISPLAY("");

    fun url(language: String, extra: String?): String = BuildConfig.URI_HOST + path
}
