/*
 * Declares a Retrofit GET call for the forced and recommended version strings. Gson reads them
 * from the "forced" and "recommended" JSON keys, and the result comes wrapped in ApiResponse.
 */
package app.version

import retrofit2.http.GET
import com.google.gson.annotations.SerializedName
import com.skydoves.sandwich.ApiResponse

/**
 * 버전 조회 인터페이스
 */
interface VersionApi {

    @GET("application/getVersion")
    suspend fun getVersion(): ApiResponse<GetVersionResponse>

    data class GetVersionResponse(
        @SerializedName("forced")
        val forcedVersion: String,
        @SerializedName("recommended")
        val recommendedVersion: String
    )
}
