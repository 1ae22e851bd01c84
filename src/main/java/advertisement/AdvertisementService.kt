package advertisement

import com.jalrilia.advertisement.Advertisement
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.advertisement.SubscribeEvent
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service for the backend's own campaigns (the active one, its country ranking and the
 * event subscription form).
 */
interface AdvertisementService {
    @GET("advertisements/active")
    suspend fun getActiveCampaign(): ApiResponse<JalriliaApiResponse<Advertisement>>

    @GET("advertisements/ranking/{country}")
    suspend fun getRankingCountry(
        @Path("country") countryId: Int
    ): ApiResponse<JalriliaApiResponse<CountryRanking>>

    @POST("advertisements/subscribe")
    suspend fun subscribeEvent(
        @Body subscribeEvent: SubscribeEvent
    ): ApiResponse<JalriliaApiResponse<Unit>>
}
