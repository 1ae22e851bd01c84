/*
 * Turns a Sandwich ApiResponse that has already been received into a cold Flow on Dispatchers.IO,
 * which emits one mapped value only when the response is a Success. Every public entry point leads
 * to requestList or executeUnit. Both call fetchResponse, which passes the response through an
 * ApiResultHandler. That handler logs the result, clears the auth session on a 401 and reports to
 * monitoring. It then passes a RemoteRepositoryException to the caller's error callback. A failed
 * response emits nothing, so the flow completes empty unless the callback throws, as
 * ErrorRethrower does. Subclasses supply repositoryName, which is used only in log tags.
 */
package app.network

import app.ResourcePaginated
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import com.jalrilia.api.JalriliaApiErrorMapper
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.map
import com.skydoves.sandwich.ApiSuccessModelMapper
import com.skydoves.sandwich.operators.ApiResponseSuspendOperator
import com.skydoves.sandwich.suspendOperator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import java.security.GeneralSecurityException

abstract class RemoteRepository(
    val monitoring: ApplicationMonitoring,
    val jalriliaContext: AppConfig,
    val tokenManager: AuthSessionStore,
) {
    /**
     * Defaults: logging on, no exception recording, session cleared on 401. The public entry
     * points replace log with jalriliaContext.isDebug unless args is passed explicitly.
     */
    data class RemoteRepositoryParams(
        val log: Boolean = true,
        val monitorException: Boolean = false,
        val clearSessionOnUnauthorizedResponse: Boolean = true
    )

    /**
     * Unlike requestFlow's siblings, this lets the caller supply the mapper and args as well. The
     * default ResponseDataMapper and ErrorRethrower make an error surface as an exception to the
     * collector.
     */
    fun <T, R : Any> requestFlow(
        response: ApiResponse<JalriliaApiResponse<T>>,
        function: String,
        successMapper: ResponseDataMapper<T, R> = ResponseDataMapper(),
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit = ErrorRethrower,
        args: RemoteRepositoryParams = RemoteRepositoryParams(log = jalriliaContext.isDebug)
    ): Flow<R> =
        requestList(response, function, onErrorResponse, successMapper, args)

    /**
     * args is fixed here: logging follows jalriliaContext.isDebug, exceptions are not recorded and
     * a 401 clears the session.
     */
    fun <T, R : Any> requestWithMapper(
        response: ApiResponse<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedResponseMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit
    ): Flow<ResourcePaginated<R>> =
        executeList(
            response, function, mapper, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    /**
     * The default handler is IgnoreErrorHandler.instance rather than ErrorRethrower, while args
     * follow the same fixed debug-only logging as requestWithMapper.
     */
    fun <T, R : Any> requestMappedWithDefaults(
        response: ApiResponse<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit = IgnoreErrorHandler.instance
    ): Flow<ResourcePaginated<R>> =
        executeList(
            response, function, mapper, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    fun requestUnit(
        response: ApiResponse<JalriliaApiResponse<Unit>>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit
    ): Flow<Unit> =
        executeUnit(
            response, function, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    fun <T, R : Any> executeList(
        response: ApiResponse<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): Flow<ResourcePaginated<R>> =
        requestList(response, function, onErrorResponse, mapper, args)

    fun executeUnit(
        response: ApiResponse<JalriliaApiResponse<Unit>>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): Flow<Unit> = flow<Unit> {
        // The handler callbacks run inside this flow, on the IO dispatcher, before anything is
        // emitted.
        val result = fetchResponse(response, function, onErrorResponse, args)
        // Error and Exception results emit nothing, so collectors see an empty completion unless
        // onErrorResponse threw.
        if (result is ApiResponse.Success) {
            emit(Unit)
        }
    }.flowOn(Dispatchers.IO)

    private fun <T, R : Any> requestList(
        response: ApiResponse<JalriliaApiResponse<T>>,
        functionName: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        mapper: ApiSuccessModelMapper<JalriliaApiResponse<T>, R>,
        args: RemoteRepositoryParams
    ): Flow<R> = flow<R> {
        // fetchResponse hands back the same response, so the Success check below still sees the
        // original result type.
        val result = fetchResponse(response, functionName, onErrorResponse, args)
        if (result is ApiResponse.Success) {
            // map applies the mapper to the success payload, turning JalriliaApiResponse<T> into
            // R, and that single value is emitted.
            emit(result.map(mapper))
        }
    }.flowOn(Dispatchers.IO)

    abstract fun repositoryName(): String

    suspend fun <T> fetchResponse(
        response: ApiResponse<T>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): ApiResponse<T> {
        // The name is read once for the handler's error tags, but the success log below calls
        // repositoryName() again.
        val repository = repositoryName()
        return response.suspendOperator(
            ApiResultHandler(
                repository, tokenManager, function,
                { s: ApiResponse.Success<T> ->
                    if (args.log) {
                        // Timber.tag applies only to the next log call on the current thread, so
                        // it must directly precede Timber.d.
                        Timber.tag("Network")
                        Timber.d(
                            "[${repositoryName().uppercase()}:$function] Success with code : ${
                                s.statusCode.code
                            }"
                        )
                    }
                },
                onErrorResponse, monitoring, args
            )
        )
    }

    /**
     * Per-request callback object; args decides whether it logs, records exceptions and clears the
     * session on 401.
     */
    class ApiResultHandler<T>(
        val repository: String,
        val tokenManager: AuthSessionStore,
        val function: String,
        val responseBlock: suspend (ApiResponse.Success<T>) -> Unit,
        val apiError: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        val monitoring: ApplicationMonitoring,
        val args: RemoteRepositoryParams,
    ) : ApiResponseSuspendOperator<T>() {
        override suspend fun onSuccess(success: ApiResponse.Success<T>) {
            responseBlock.invoke(success)
        }

        /**
         * The steps run in a fixed order: log, clear the session, call the error callback, then
         * record. If apiError throws, as ErrorRethrower does, recordException is never reached.
         */
        override suspend fun onError(failure: ApiResponse.Failure.Error<T>) {
            val jalriliaApiError =
                JalriliaApiErrorMapper.toJalriliaApiError(failure)
            val logTag = "[${repository.uppercase()}:$function]"
            // For example, a repository named "users", function "load" and status 404 give
            // "[USERS:load] API Error occurs : '404 - <raw message>".
            val errorLogTag = "$logTag API Error occurs : '${failure.statusCode.code} - ${failure.raw.message}"
            if (args.log) {
                Timber.tag("Network")
                Timber.e(errorLogTag)
                ApplicationMonitoring.ApplicationMonitoringLogger.log(monitoring, errorLogTag)
            }
            // Only status 401 clears stored tokens, and only when the params allow it. Other
            // 4xx/5xx codes leave the session intact.
            if (failure.statusCode.code == 401 && args.clearSessionOnUnauthorizedResponse) {
                tokenManager.clear()
            }
            // The exception carries the mapped server error and has no cause.
            apiError(com.jalrilia.api.RemoteRepositoryException(jalriliaApiError, null))
            // The recorded exception is built from the status code and raw message, not from the
            // mapped error.
            if (args.monitorException) {
                monitoring.recordException(
                    com.jalrilia.api.RemoteRepositoryException(
                        failure.statusCode.code,
                        failure.raw.message,
                        null,
                        null
                    )
                )
            }
        }

        /**
         * Unlike onError, logging and recording happen before the callback, so a rethrowing
         * callback cannot skip them.
         */
        override suspend fun onException(failure: ApiResponse.Failure.Exception<T>) {
            val errorMessage =
                "[${repository.uppercase()}:$function] Exception occurs with message : ${failure.exception.message}"
            if (args.log) {
                Timber.tag("Network")
                Timber.e(failure.exception, errorMessage)
                ApplicationMonitoring.ApplicationMonitoringLogger.log(monitoring, errorMessage)
            }
            if (args.monitorException) {
                monitoring.recordException(failure.exception)
            }
            // A GeneralSecurityException gets code 800 and a security-labelled message. Any other
            // exception gets code 999 and reuses errorMessage.
            val apiError = if (failure.exception is GeneralSecurityException) {
                JalriliaApiError(
                    800,
                    "[Security/Certificate Issue][${repository.uppercase()}:$function] Exception occurs with message : ${failure.exception.message}",
                    null
                )
            } else {
                JalriliaApiError(
                    999,
                    errorMessage,
                    null
                )
            }
            // The original exception is kept as the cause, so collectors can inspect the
            // underlying failure.
            this.apiError(
                com.jalrilia.api.RemoteRepositoryException(apiError, failure.exception)
            )
        }
    }
}
