/*
 * Declares Retrofit endpoints for the subscription service. Each call returns a Sandwich
 * ApiResponse, so network and HTTP failures come back as values rather than exceptions.
 */
package app.network

import com.skydoves.sandwich.ApiResponse
import app.subscription.CreateSubscriptionResponse
import app.subscription.SubscriptionContainer
import com.jalrilia.api.JalriliaApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SubscriptionApi {
    /**
     * Form encoding sends the code as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("me/subscription/useVoucher")
    suspend fun useVoucher(
        @Field("code") code: String
    ): ApiResponse<JalriliaApiResponse<Unit>>

    @GET("me/subscription/getV2")
    suspend fun getSubscription(@Query("deviceId") deviceId: String): ApiResponse<JalriliaApiResponse<SubscriptionContainer>>

    /**
     * Although this is a POST, the receipt, duration and deviceId are all sent in the query
     * string.
     */
    @POST("me/subscription/createAndroidSubscription")
    suspend fun createAndroidSubscription(
        @Query("receipt") receipt: String,
        @Query("duration") duration: Int,
        @Query("deviceId") deviceId: String
    ): ApiResponse<JalriliaApiResponse<CreateSubscriptionResponse?>>
}
