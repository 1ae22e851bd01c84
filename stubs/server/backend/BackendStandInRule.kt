/*
 * Stand-in for the app's REST backend (stubs/README.md): a JUnit rule that runs the stand-in for a
 * test or a start run and points the app's setting `backend.url` at it on this machine's loopback.
 */
package stubs.server

import org.junit.rules.ExternalResource

/** `@get:Rule val backend = BackendStandInRule()`: [url] is the stand-in's root while the test runs. */
class BackendStandInRule : ExternalResource() {
    lateinit var url: String
        private set
    private var previous: String? = null

    override fun before() {
        url = BackendStandIn.start()
        previous = System.setProperty(BackendStandIn.URL_SETTING, url)
    }

    override fun after() {
        BackendStandIn.stop(url)
        previous?.let { System.setProperty(BackendStandIn.URL_SETTING, it) } ?: System.clearProperty(BackendStandIn.URL_SETTING)
    }
}
