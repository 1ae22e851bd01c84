/*
 * Declares the Retrofit endpoints for scenic videos. Each suspend method sends one HTTP request on
 * a path relative to the configured base URL. It returns a Sandwich ApiResponse that holds either
 * the decoded JalriliaApiResponse envelope or the failure. Nullable query arguments act as
 * optional filters, because Retrofit leaves a query parameter out of the URL when its value is
 * null, while path arguments are always needed.
 */
package com.jalrilia.api

import com.google.gson.annotations.SerializedName

import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import androidx.annotation.Keep
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.ranking.RankObject
import com.jalrilia.video.ScenicObject
import app.ranking.ui.RankTop3

/**
 * Retrofit builds the implementation at runtime from these annotations, so the signatures are the
 * whole contract: changing a path, a query name or a return type changes the request sent or how
 * the JSON is decoded.
 */
interface ScenicVideoService {

    /**
     * deleteComment and createComment both return a doubly nested JalriliaApiResponse<Any>, so
     * their payload is untyped.
     */
    @retrofit2.http.DELETE("scenic/{video}/comments/{comment}")
    suspend fun deleteComment(
        @Path("video") video: Int,
        @Path("comment") comment: Int
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    /**
     * The comment text travels in the URL as the body query parameter, not as a request body; when
     * rootCommentId is null the root_comment_id parameter is left out.
     */
    @POST("scenic/{video}/comments")
    suspend fun createComment(
        @Path("video") video: Int,
        @Query("root_comment_id") rootCommentId: Int?,
        @Query("body") body: String?
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    @GET("me/lastTrained/scenics")
    suspend fun getLastTrainedScenics(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("scenic/{video}/comments")
    suspend fun getComments(
        @Path("video") video: Int,
        @Query("page") page: Int?,
        @Query("root_comment_id") rootCommentId: Int?
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * limit is non-nullable here, so it is always sent, unlike most of the limit parameters in
     * this interface.
     */
    @GET("scenic/{video}/activities/top3")
    suspend fun getTop3Activities(
        @Path("video") video: Int,
        @Query("limit") limit: Int
    ): ApiResponse<JalriliaApiResponse<RankTop3>>

    /**
     * video is nullable, but Retrofit rejects a null path value while it builds the request, so
     * callers must pass an id.
     */
    @GET("scenic/{video}")
    suspend fun getScenic(
        @Path("video") video: Int?
    ): ApiResponse<JalriliaApiResponse<ScenicObject>>

    /**
     * limit and page are always sent, while the other filters apply only when non-null; for
     * example, ageMin = 30 with ageMax = null sends only ageMin=30.
     */
    @GET("scenic/{video}/activities/ranking")
    suspend fun getRankingActivities(
        @Path("video") video: Int,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("sex") sex: String?,
        @Query("ageMin") ageMin: Int?,
        @Query("ageMax") ageMax: Int?,
        @Query("manufacturer") manufacturer: String?,
        @Query("equipment_type") equipmentType: String?
    ): ApiResponse<JalriliaApiResponse<List<RankObject>>>

    @GET("scenic/recommended")
    suspend fun getRecommended(
        @Query("sport") sport: String?,
        @Query("equipmentId") equipmentId: Int?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("scenic/novelties")
    suspend fun getNovelties(
        @Query("sport") sport: String?,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * Items are decoded as ScenicObject, whereas getTrainingSections uses a different path and
     * decodes Section items.
     */
    @GET("scenic/{video}/sections")
    suspend fun getSections(
        @Path("video") video: Int
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("scenic/{video}/training-sections")
    suspend fun getTrainingSections(
        @Path("video") video: Int
    ): ApiResponse<JalriliaApiResponse<List<Section>>>

    /**
     * Each array argument repeats its parameter once per element, so qualities = arrayOf("a", "b")
     * sends qualities[] twice, once with a and once with b; null arrays and null scalars are left
     * out. Kotlin callers can skip the parameters that have defaults. Every parameter from term
     * through difficulties, and soundAvailable too, has no default and must be passed, even as
     * null.
     */
    @GET("scenic")
    suspend fun searchScenics(
        @Query("term") term: String?,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minAvgSpeed") minAvgSpeed: Int?,
        @Query("maxAvgSpeed") maxAvgSpeed: Int?,
        @Query("minAvgPower") minAvgPower: Int?,
        @Query("maxAvgPower") maxAvgPower: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
        @Query("qualities[]") qualities: Array<String>?,
        @Query("difficulties[]") difficulties: Array<String>?,
        @Query("climbCategories[]") climbCategories: Array<String>? = null,
        @Query("tagIds[]") tagIds: Array<String>? = null,
        @Query("hd") hd: Int? = null,
        @Query("excludeComplete") excludeComplete: Int? = null,
        @Query("excludeStarted") excludeStarted: Int? = null,
        @Query("radius") radius: Int? = null,
        @Query("slopeStatus") slopeStatus: Int? = null,
        @Query("soundAvailable") soundAvailable: String?,
        @Query("locationType") locationType: String? = null,
        @Query("location") location: String? = null
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * The equipment id is a String in this path, while getRecommended takes equipmentId as an
     * Int?, so callers convert between the two. Retrofit refuses a null id when it builds the
     * request.
     */
    @GET("scenic/popular/equipment/{equipmentId}")
    suspend fun getPopularForEquipment(
        @Path("equipmentId") equipmentId: String?
    ): ApiResponse<JalriliaApiResponse<PopularForEquipmentApiResponse>>

    @GET("scenic/weekly")
    suspend fun getWeekly(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("scenic/popular")
    suspend fun getPopular(
        @Query("sport") sport: String?,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * withoutCoaching is never omitted and is sent as the text true or false.
     */
    @GET("me/favorites/videos")
    suspend fun getFavoriteVideos(
        @Query("withoutCoaching") withoutCoaching: Boolean,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("scenic/popular/terms")
    suspend fun getPopularTerms(): ApiResponse<JalriliaApiResponse<List<String>>>

    @GET("scenic/top10")
    suspend fun getTop10(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @Keep
    data class PopularForEquipmentApiResponse(
        @SerializedName("equipment") val equipment: EquipmentModel,
        @SerializedName("items") val items: List<ScenicObject>
    )
}
