/*
 * Exception for subscription errors whose message always starts with "[Subscription] ", keeping
 * any cause.
 */
package com.jalrilia.subscription

class SubscriptionException(
    message: String? = null,
    cause: Throwable? = null
) : Exception("[Subscription] $message", cause)
