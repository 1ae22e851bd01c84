/*
 * Turns a Retrofit call into a Deferred ApiResponse. The request starts at once in the given
 * scope, its outcome is sorted into Success, Failure.Error or Failure.Exception, logged, and then
 * used to complete the Deferred, so network errors arrive as a value.
 */
package app.network.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.SandwichInitializer
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse
import java.lang.reflect.Type

class DeferredResultAdapter<T>(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<T, Deferred<ApiResponse<T>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): Deferred<ApiResponse<T>> {
        val deferredValue = CompletableDeferred<ApiResponse<T>>()
        // Cancelling the Deferred also cancels the HTTP call; the isCanceled check skips calls
        // that were already stopped.
        deferredValue.invokeOnCompletion {
            if (deferredValue.isCancelled) {
                if (!call.isCanceled) {
                    call.cancel()
                }
            }
        }
        // The launch is scheduled at once, so the request runs even if nobody awaits the Deferred,
        // and it lives as long as coroutineScope.
        coroutineScope.launch {
            try {
                val response = call.awaitResponse()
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
                deferredValue.complete(result)
            } catch (e: Exception) {
                val result: ApiResponse<T> = ApiResponse.Failure.Exception(e)
                logResult(result)
                deferredValue.complete(result)
            }
        }

        return deferredValue
    }
}
