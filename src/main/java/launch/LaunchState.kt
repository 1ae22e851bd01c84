package launch

/** What the app was launched with: the launch intent's action, data, extras and referrer, unset (null) until known. */
data class LaunchState(
    var action: String?,
    var data: String?,
    var extras: Map<String, String>?,
    var referrer: String?
)
