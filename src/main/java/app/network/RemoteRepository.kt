package app.network

import app.ResourcePaginated
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import com.jalrilia.api.JalriliaApiErrorMapper
import com.jalrilia.api.JalriliaApiResponse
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
     * By default errors are rethrown. requestMappedWithDefaults instead ignores them by default.
     */
    fun <T, R : Any> requestFlow(
        response: hg.b_2<JalriliaApiResponse<T>>,
        function: String,
        successMapper: ResponseDataMapper<T, R> = ResponseDataMapper(),
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit = ErrorRethrower,
        args: RemoteRepositoryParams = RemoteRepositoryParams(log = jalriliaContext.isDebug)
    ): Flow<R> =
        requestList(response, function, onErrorResponse, successMapper, args)

    fun <T, R : Any> requestWithMapper(
        response: hg.b_2<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedResponseMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit
    ): Flow<ResourcePaginated<R>> =
        executeList(
            response, function, mapper, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    fun <T, R : Any> requestMappedWithDefaults(
        response: hg.b_2<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit = IgnoreErrorHandler.instance
    ): Flow<ResourcePaginated<R>> =
        executeList(
            response, function, mapper, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    fun requestUnit(
        response: hg.b_2<JalriliaApiResponse<Unit>>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit
    ): Flow<Unit> =
        executeUnit(
            response, function, onErrorResponse,
            RemoteRepositoryParams(log = jalriliaContext.isDebug)
        )

    fun <T, R : Any> executeList(
        response: hg.b_2<JalriliaApiResponse<List<T>>>,
        function: String,
        mapper: PaginatedMapper<T, R>,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): Flow<ResourcePaginated<R>> =
        requestList(response, function, onErrorResponse, mapper, args)

    fun executeUnit(
        response: hg.b_2<JalriliaApiResponse<Unit>>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): Flow<Unit> = flow<Unit> {
        val result = fetchResponse(response, function, onErrorResponse, args)
        // Only the success result produces a value. Failures go only through onErrorResponse, so a
        // handler that does not throw leaves the caller with no value.
        if (result is hg.b_2.c_2) {
            emit(Unit)
        }
    }.flowOn(Dispatchers.IO)

    private fun <T, R : Any> requestList(
        response: hg.b_2<JalriliaApiResponse<T>>,
        functionName: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        mapper: hg.c_2<JalriliaApiResponse<T>, R>,
        args: RemoteRepositoryParams
    ): Flow<R> = flow<R> {
        val result = fetchResponse(response, functionName, onErrorResponse, args)
        // Same rule as executeUnit: the mapper runs only on a success result.
        if (result is hg.b_2.c_2) {
            emit(hg.d_2.b(result, mapper))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Shown uppercased as the first part of every log tag.
     */
    abstract fun repositoryName(): String

    /**
     * args.log here controls only the success message. Failure logging, session clearing and
     * recording read the same args inside ApiResultHandler.
     */
    suspend fun <T> fetchResponse(
        response: hg.b_2<T>,
        function: String,
        onErrorResponse: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        args: RemoteRepositoryParams
    ): hg.b_2<T> {
        val repository = repositoryName()
        return hg.d_2.c(
            response, ApiResultHandler(
                repository, tokenManager, function,
                { s: hg.b_2.c_2<T> ->
                    if (args.log) {
                        Timber.tag("Network")
                        Timber.d(
                            "[${repositoryName().uppercase()}:$function] Success with code : ${
                                hg.g_2.b(s.b)
                            }"
                        )
                    }
                },
                onErrorResponse, monitoring, args
            )
        )
    }

    /**
     * Sends success results to responseBlock. Each API error or exception reaches apiError exactly
     * once, wrapped in a RemoteRepositoryException.
     */
    class ApiResultHandler<T>(
        val repository: String,
        val tokenManager: AuthSessionStore,
        val function: String,
        val responseBlock: suspend (hg.b_2.c_2<T>) -> Unit,
        val apiError: (com.jalrilia.api.RemoteRepositoryException) -> Unit,
        val monitoring: ApplicationMonitoring,
        val args: RemoteRepositoryParams,
    ) : lg.b_2<T>() {
        override suspend fun c(success: hg.b_2.c_2<T>) {
            responseBlock.invoke(success)
        }

        override fun a(failure: hg.b_2.b_3.a_2<T>) {
            val jalriliaApiError =
                JalriliaApiErrorMapper.toJalriliaApiError(failure)
            // For repositoryName() "user" and function "getProfile" this gives
            // "[USER:getProfile]".
            val logTag = "[${repository.uppercase()}:$function]"
            val errorLogTag = "$logTag API Error occurs : '${failure.a.a.code()} - ${failure.a.a.message()}"
            if (args.log) {
                Timber.tag("Network")
                Timber.e(errorLogTag)
                // The monitoring log is written only when logging is on; recordException depends
                // only on monitorException.
                ApplicationMonitoring.ApplicationMonitoringLogger.log(monitoring, errorLogTag)
            }
            // Runs before the error callback, so the session is still cleared when that callback
            // throws, as ErrorRethrower does.
            if (failure.a.a.code() == 401 && args.clearSessionOnUnauthorizedResponse) {
                tokenManager.clear()
            }
            apiError(com.jalrilia.api.RemoteRepositoryException(jalriliaApiError, null))
            // Runs after the error callback, so a callback that throws skips this recording.
            if (args.monitorException) {
                monitoring.recordException(
                    com.jalrilia.api.RemoteRepositoryException(
                        hg.g_2.a(failure.b),
                        failure.a.a.message(),
                        null,
                        null
                    )
                )
            }
        }

        override fun b(failure: hg.b_2.b_3.b_4<T>) {
            val errorMessage =
                "[${repository.uppercase()}:$function] Exception occurs with message : ${failure.a.message}"
            if (args.log) {
                Timber.tag("Network")
                Timber.e(failure.a, errorMessage)
                ApplicationMonitoring.ApplicationMonitoringLogger.log(monitoring, errorMessage)
            }
            if (args.monitorException) {
                monitoring.recordException(failure.a)
            }
            // Security exceptions get code 800 and a tagged message so callers can tell them
            // apart; every other exception gets 999.
            val apiError = if (failure.a is GeneralSecurityException) {
                JalriliaApiError(
                    800,
                    "[Security/Certificate Issue][${repository.uppercase()}:$function] Exception occurs with message : ${failure.a.message}",
                    null
                )
            } else {
                JalriliaApiError(
                    999,
                    errorMessage,
                    null
                )
            }
            // The original exception is kept as the cause, so its stack trace survives the
            // wrapping.
            this.apiError(
                com.jalrilia.api.RemoteRepositoryException(apiError, failure.a)
            )
        }
    }
}
