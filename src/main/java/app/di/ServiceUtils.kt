package app.di

import analytics.AnalyticsDelegate
import app.subscription.AppleInApp
import kotlin.jvm.internal.Intrinsics

/**
 * Returns what [delegate] provides for [klass]. [service] and [name] are the messages
 * used when [delegate] or the returned value is null.
 */
fun getService(delegate: AnalyticsDelegate?, service: String, klass: Class<*>, name: String): Any? {
    Intrinsics.checkNotNullParameter(delegate, service)
    // The !! only runs after the check above, so a null delegate fails with the [service] message.
    val serviceProvider = delegate!!.get(klass)
    Intrinsics.checkNotNullExpressionValue(serviceProvider, name)
    return serviceProvider
}

/**
 * A null first, separator or second is appended as the text "null". For example, "-" as separator
 * gives prefix, first, "-", second.
 */
fun concatPair(
    prefix: String?,
    first: AppleInApp?,
    separator: String?,
    second: AppleInApp?
): String {
    val sb = StringBuilder().append(prefix)
    sb.append(first)
    sb.append(separator)
    sb.append(second)
    return sb.toString()
}

/** Checks [value] against null with the message [name], then returns an empty builder. */
fun newStringBuilder(value: String?, name: String): StringBuilder {
    Intrinsics.checkNotNullExpressionValue(value, name)
    return StringBuilder()
}
