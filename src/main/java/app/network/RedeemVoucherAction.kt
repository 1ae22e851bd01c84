/*
 * Runs one request through RemoteRepository with the code as the request body, the caller's error
 * callback and request params, and hands a result to the collector only when the response is a
 * success. The collector type is received as a parameter, so the caller decides where results go.
 */
package app.network

import Xh.g_2
import app.api.ApiResponse
import app.api.ApiResponseHelper
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.RemoteRepositoryException

class RedeemVoucherAction(
    private val repository: RemoteRepository,
    private val request: ApiResponse<JalriliaApiResponse<Any?>>,
    private val code: String,
    private val onError: (error: RemoteRepositoryException) -> Unit,
    private val options: RemoteRepository.RemoteRepositoryParams,
    private val transform: ResponseMapper<Any?>
) : suspend (g_2<MappedResponse>) -> Unit {

    override suspend fun invoke(flowCollector: g_2<MappedResponse>) {
        val response = repository.fetchResponse(
            apiRequest = request,
            requestBody = code,
            onError = onError,
            requestParams = options
        )

        // Only a successful response is mapped and emitted; anything else ends without a value.
        if (response is ApiResponse.ServiceResultSuccess) {
            // mapSuccess applies the transform to the success container, and that mapped value is
            // what the collector's c receives.
            val data = ApiResponseHelper.mapSuccess(container = response, transform = transform)
            flowCollector.c(data)
        }
    }
}
