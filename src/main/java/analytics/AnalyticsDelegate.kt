package analytics

/** Hands out the service registered for a class (LegacyHolder.delegate, app.di.getService). */
interface AnalyticsDelegate {
    fun get(klass: Class<*>): Any?
}
