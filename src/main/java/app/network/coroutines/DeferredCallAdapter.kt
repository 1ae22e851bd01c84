/*
 * A Retrofit call adapter that wraps each call in CoroutineCall, so service methods receive
 * ApiResponse results produced in the given scope; the response type passes through unchanged.
 */
package app.network.coroutines

import kotlinx.coroutines.CoroutineScope
import com.skydoves.sandwich.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class DeferredCallAdapter(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<Type, Call<ApiResponse<Type>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<Type>): Call<ApiResponse<Type>> {
        return CoroutineCall(call, coroutineScope)
    }
}
