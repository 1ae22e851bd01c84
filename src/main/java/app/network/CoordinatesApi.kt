package app.network

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.Coordinate
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The GPS track of a video or of a map-mode route (CoordinateServiceHolder's coordinateService).
 */
interface CoordinatesApi {
    @GET("videos/{id}/coordinates")
    suspend fun getVideoCoordinates(@Path("id") id: Int): ApiResponse<JalriliaApiResponse<List<Coordinate?>>>

    @GET("mapmode/{id}/coordinates")
    suspend fun getMapModeCoordinates(@Path("id") id: Int): ApiResponse<JalriliaApiResponse<List<Coordinate?>>>
}
