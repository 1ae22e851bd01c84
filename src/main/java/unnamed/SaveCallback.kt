package unnamed

/** Told whether the settings pushed by a SettingsUpdater were saved on the server. */
interface SaveCallback {
    fun onSuccess()
    fun onError(what: SettingsUpdater.ErrorType)
}
