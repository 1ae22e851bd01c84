package app.network

import app.core.AppConfig
import app.legacy.SigningInterceptor
import okhttp3.Interceptor
import java.util.Locale

/**
 * Signs every API request with the application's credentials from [AppConfig]: its version,
 * token and key, the device locale, and the application secret as the signing key.
 */
class RequestSigningInterceptor(jalriliaContext: AppConfig) : Interceptor by SigningInterceptor(
    jalriliaContext.versionName,
    jalriliaContext.applicationToken,
    jalriliaContext.applicationKey,
    Locale.getDefault().toString(),
    jalriliaContext.applicationSecret
)
