/*
 * Declares a Retrofit service for map-mode content: rankings and top-three lists per video,
 * training sections, searches and curated lists, single lookups and comment threads. Retrofit
 * builds the implementation at runtime. Every method is a suspend call whose result is wrapped in
 * sandwich's ApiResponse, so network and HTTP failures come back as values rather than thrown
 * exceptions. The success body is the shared response wrapper around the payload. A nullable query
 * parameter passed as null is left out of the URL by Retrofit, so callers pass null to skip a
 * filter.
 */
package app.mapmode.api

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import app.ranking.ui.RankTop3

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.ranking.RankObject

import com.skydoves.sandwich.ApiResponse

interface MapModeApi {

    /**
     * Paged ranking for one video with optional filters. The equipment filter goes out as
     * equipment_type, while the other keys are camelCase.
     */
    @GET("mapmode/{video}/activities/ranking")
    suspend fun getRankings(
        @Path("video") video: Int,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("sex") sex: String?,
        @Query("ageMin") ageMin: Int?,
        @Query("ageMax") ageMax: Int?,
        @Query("manufacturer") manufacturer: String?,
        @Query("equipment_type") equipmentType: String?
    ): ApiResponse<JalriliaApiResponse<List<RankObject>>>


    /**
     * Takes neither page nor filters, and the payload is one RankTop3 object rather than a list.
     */
    @GET("mapmode/{video}/activities/top3")
    suspend fun getTop3Activities(
        @Path("video") video: Int,
        @Query("limit") limit: Int
    ): ApiResponse<JalriliaApiResponse<RankTop3>>

    @GET("mapmode/{gpsOnlyID}/training-sections")
    suspend fun getTrainingSections(
        @Path("gpsOnlyID") gpsOnlyId: Int
    ): ApiResponse<JalriliaApiResponse<List<Section>>>

    /**
     * Every parameter is nullable, so a call with all nulls sends GET mapmode with no query
     * string.
     */
    @GET("mapmode")
    suspend fun searchMapModes(
        @Query("term") term: String?,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>


    @GET("mapmode/weekly")
    suspend fun getWeeklyMapModes(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>

    @GET("mapmode/recommended")
    suspend fun getRecommendedMapModes(
        @Query("sport") sport: String?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>

    /**
     * The path begins at me, so results are scoped to the current user rather than to an id
     * argument.
     */
    @GET("me/lastTrained/mapmodes")
    suspend fun getLastTrainedMapModes(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>

    @GET("mapmode/{gpsOnly}")
    suspend fun getMapMode(
        @Path("gpsOnly") gpsOnly: Int?
    ): ApiResponse<JalriliaApiResponse<MapModeObject>>


    @POST("mapmode/{video}/comments")
    suspend fun postComment(
        @Path("video") video: Int,
        @Query("root_comment_id") rootCommentId: Int?,
        @Query("body") body: String?
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any?>>>

    /**
     * Pages through the comments of the same video path that postComment writes to; a null
     * root_comment_id is omitted.
     */
    @GET("mapmode/{video}/comments")
    suspend fun getComments(
        @Path("video") video: Int,
        @Query("page") page: Int?,
        @Query("root_comment_id") rootCommentId: Int?
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * Sends an HTTP DELETE for one comment of the video, with both ids in the path.
     */
    @DELETE("mapmode/{video}/comments/{comment}")
    suspend fun getComment(
        @Path("video") video: Int,
        @Path("comment")
        comment: Int
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any?>>>


}
