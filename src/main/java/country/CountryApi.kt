/*
 * Retrofit interface with two GET calls. Each returns a sandwich ApiResponse wrapping a
 * JalriliaApiResponse that holds a country list: one for the full list, one for paris2024.
 */
package country

import com.skydoves.sandwich.ApiResponse
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.common.Country
import retrofit2.http.GET

interface CountryApi {

    @GET("countries/list")
    suspend fun fetchCountries(): ApiResponse<JalriliaApiResponse<List<Country>>>

    @GET("countries/list/paris2024")
    suspend fun fetchParisCountries(): ApiResponse<JalriliaApiResponse<List<Country>>>
}
