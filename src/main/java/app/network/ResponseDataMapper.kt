package app.network

import com.jalrilia.api.EmptySuccessfulResponseException
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.ApiSuccessModelMapper

/**
 * Maps a successful reply to the data it carries; a reply without data throws
 * EmptySuccessfulResponseException.
 */
open class ResponseDataMapper<T, R> : ApiSuccessModelMapper<JalriliaApiResponse<T>, R> {
    @Suppress("UNCHECKED_CAST")
    override fun map(apiSuccessResponse: ApiResponse.Success<JalriliaApiResponse<T>>): R =
        (apiSuccessResponse.response.body()?.data ?: throw EmptySuccessfulResponseException()) as R
}
