/*
 * Exception whose message fills the reason's format with the country code; the one-argument form
 * reports a missing resource.
 */
package com.jalrilia.country

import country.CountryExceptionReason

class CountryException(reason: CountryExceptionReason, countryCode: String, cause: Throwable?) :
    Exception(cause) {

    constructor(countryCode: String) : this(CountryExceptionReason.MISSING_RESOURCE, countryCode, null)

    override val message: String = reason.messageFormat.format(countryCode)
}
