package unnamed

/** Hears a [LanguageLoader]: the languages, or the failure. */
interface LanguageCallback {
    fun onSuccess(videoObject: List<Language>)

    fun onError(e: Throwable)
}
