package api.callbacks

import app.core2.AdsManager

/**
 * A request of the legacy v3 API: [url] is relative to the v3 base URL, and [container] (the v3
 * API session) runs it.
 */
abstract class ApiRequest {
    var url: String = ""

    val container: AdsManager get() = AdsManager.getInstance()
}
