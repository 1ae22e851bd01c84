/*
 * Turns a failed API response into a JalriliaApiError carrying the mapped status code, a message
 * and optional error details. The error body is read as a string and parsed by Gson into
 * JalriliaApiEnvelope; when the JSON is malformed or parses to nothing, an envelope whose message
 * describes the raw body and the exception takes its place. Either way a JalriliaApiError is
 * returned rather than the parse exception.
 */
package com.jalrilia.api

import androidx.annotation.Keep
import app.network.JalriliaApiError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import network.ApiErrorCodeMapper
import com.skydoves.sandwich.ApiResponse

object JalriliaApiErrorMapper {
    @Keep
    data class JalriliaApiEnvelope(val message: String?, val errors: Any? = null)

    /**
     * Subclassing TypeToken captures the envelope type for fromJson.
     */
    private class EnvelopeType : TypeToken<JalriliaApiEnvelope>()

    /**
     * Maps an API error response to a [JalriliaApiError], with a descriptive message when the body can't be read.
     */
    fun toJalriliaApiError(apiErrorResponse: ApiResponse.Failure.Error<*>): JalriliaApiError {
        val statusCode = apiErrorResponse.statusCode
        val errorResponse = apiErrorResponse.errorBody
        return if (errorResponse != null) {
            val parser = Gson()
            // string() consumes the body, so it is read once and the same text serves both the
            // parse and the fallback messages.
            val errorResponseAsString = errorResponse.string()
            val errorDetails = try {
                // Gson returns null for empty input; the !! turns that into the
                // NullPointerException handled below.
                parser.fromJson<JalriliaApiEnvelope>(errorResponseAsString, EnvelopeType().type)!!
            } catch (e: JsonSyntaxException) {
                JalriliaApiEnvelope(
                    "Not a valid JSON for API error :\n- ApiErrorResponse :$apiErrorResponse" +
                            "\n- ErrorResponse :$errorResponseAsString" +
                            "\n- InternalExceptionMessage :${e.message}"
                )
            } catch (e: NullPointerException) {
                JalriliaApiEnvelope("No content with API error :\n- ErrorResponse :$errorResponseAsString" +
                        "\n- InternalExceptionMessage :${e.message}")
            }
            // A missing message becomes an empty string, while errors passes through as parsed,
            // possibly null.
            JalriliaApiError(
                ApiErrorCodeMapper.mapStatusCode(statusCode),
                errorDetails.message ?: "",
                errorDetails.errors
            )
        } else {
            JalriliaApiError(
                ApiErrorCodeMapper.mapStatusCode(statusCode),
                "No error body",
                null
            )
        }
    }
}
