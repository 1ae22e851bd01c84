/*
 * Wraps a Retrofit call so that it yields a Sandwich ApiResponse instead of raw data. A status
 * code inside Sandwich's success range gives Success, any other code gives Failure.Error, and a
 * thrown exception gives Failure.Exception. enqueue runs the request in the given scope and passes
 * the callback a Retrofit Response marked successful, whose body is the result, so failures arrive
 * in the body rather than through onFailure. Cancelling and reading the request or timeout go
 * straight to the wrapped call.
 */
package app.network.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.SandwichInitializer
import timber.log.Timber
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class CoroutineCall<T>(
    private val proxy: Call<T>,
    private val coroutineScope: CoroutineScope
) : Call<ApiResponse<T>> {

    override fun enqueue(callback: Callback<ApiResponse<T>>) {
        coroutineScope.launch {
            try {
                // This suspends until the wrapped call finishes; a network error is thrown here
                // and lands in the outer catch.
                val response = proxy.awaitResponse()
                val result: ApiResponse<T> = try {
                    // If the range is 200..299, a 200 gives Success and a 404 gives Failure.Error.
                    if (SandwichInitializer.successCodeRange.contains(response.raw().code)) {
                        ApiResponse.Success(response)
                    } else {
                        ApiResponse.Failure.Error(response)
                    }
                } catch (e: Exception) {
                    ApiResponse.Failure.Exception(e)
                }
                logResult(result)
                callback.onResponse(this@CoroutineCall, Response.success(result))
            } catch (e: Exception) {
                // A failed request or a failing callback is reported as an exception result
                val result: ApiResponse<T> = ApiResponse.Failure.Exception(e)
                logResult(result)
                callback.onResponse(this@CoroutineCall, Response.success(result))
            }
        }
    }

    override fun isExecuted() = proxy.isExecuted

    /**
     * This blocks the calling thread on the scope's context until the synchronous request ends. An
     * exception from proxy.execute is not caught here and reaches the caller.
     */
    override fun execute(): Response<ApiResponse<T>> = runBlocking(coroutineScope.coroutineContext) {
        val response = proxy.execute()
        val result: ApiResponse<T> = try {
            if (SandwichInitializer.successCodeRange.contains(response.raw().code)) {
                ApiResponse.Success(response)
            } else {
                ApiResponse.Failure.Error(response)
            }
        } catch (e: Exception) {
            ApiResponse.Failure.Exception(e)
        }
        logResult(result)
        Response.success(result)
    }

    override fun cancel() = proxy.cancel()
    override fun isCanceled() = proxy.isCanceled
    override fun request(): Request = proxy.request()
    override fun timeout(): Timeout = proxy.timeout()
    override fun clone() = cloneProxy()

    /**
     * The clone wraps a fresh clone of the underlying call with the same scope, so it can run
     * independently of this one.
     */
    private fun cloneProxy() = CoroutineCall(proxy.clone(), coroutineScope)
}

/**
 * Logs a call's outcome. An API error is logged by its status only: Sandwich's toString of an
 * error reads its body, which would leave nothing for the error mapper.
 */
internal fun logResult(result: ApiResponse<*>) =
    Timber.d("%s", if (result is ApiResponse.Failure.Error) "[ApiResponse.Failure.Error-${result.statusCode}]" else result)
