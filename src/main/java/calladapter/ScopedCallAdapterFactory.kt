/*
 * Retrofit asks this factory about each service method's return type. It handles only Call or
 * Deferred wrapping ApiResponse, and returns null otherwise so that Retrofit tries its other
 * factories.
 */
package calladapter

import app.network.coroutines.DeferredCallAdapter
import app.network.coroutines.DeferredResultAdapter
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets Retrofit services return ApiResponse values (from suspend functions, or as Deferred): the
 * calls run in [coroutineScope], and failures arrive as ApiResponse.Failure instead of
 * exceptions.
 */
class ScopedCallAdapterFactory(private val coroutineScope: CoroutineScope) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Call::class.java && rawType != Deferred::class.java) return null
        val wrapped = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(wrapped) != ApiResponse::class.java) return null
        // The body type is the ApiResponse argument; for example, Deferred<ApiResponse<User>>
        // yields User.
        val bodyType = getParameterUpperBound(0, wrapped as ParameterizedType)
        // Suspend service functions reach the factory as Call, so Call gets the call adapter and
        // Deferred gets the result adapter.
        return if (rawType == Call::class.java) {
            DeferredCallAdapter(bodyType, coroutineScope)
        } else {
            DeferredResultAdapter<Any>(bodyType, coroutineScope)
        }
    }
}
