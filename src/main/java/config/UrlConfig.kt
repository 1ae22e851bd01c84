package config

import java.util.concurrent.atomic.AtomicReference

/**
 * The store page that the update prompt opens (app/OpenLinkAction): this app's page (the manifest's
 * package) on the store. [instance] holds the one in use.
 */
class UrlConfig(val value: String) {
    companion object {
        val instance = AtomicReference(UrlConfig("https://play.google.com/store/apps/details?id=com.jalrilia.tunturiroutes"))
    }
}
