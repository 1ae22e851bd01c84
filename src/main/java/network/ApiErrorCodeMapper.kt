package network

import com.skydoves.sandwich.StatusCode

/**
 * The code an API error is reported with: the HTTP status code of the reply.
 */
object ApiErrorCodeMapper {
    fun mapStatusCode(statusCode: StatusCode): Int = statusCode.code
}
