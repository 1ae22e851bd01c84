package unnamed

/** Told how a request for an OAuth code goes. */
interface OauthCallback {
    fun onStarted()
    fun onLoadingChanged(isLoading: Boolean)
    fun onSuccess(code: String?)
    fun onFailure()
}
