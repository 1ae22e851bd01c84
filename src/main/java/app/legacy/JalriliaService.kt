/*
 * Declares the Retrofit contract for the backend: each suspend method maps to one HTTP call, and
 * its path, query and form values come from the annotations on it. Methods that return
 * Response<...> give callers the raw HTTP response so they can check the status code themselves.
 * The other methods return the decoded body directly. Favorites, likes and follows use matching
 * POST and DELETE pairs on one path, and uploadActivity posts a form to a URL the caller supplies.
 * GetVersionResponse is the body model for the deprecated version check.
 */
package app.legacy

import com.google.gson.annotations.SerializedName
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.model.mate.MateV3
import com.jalrilia.api.helper.retrofit.repositories.PostActivityResponse
import com.jalrilia.video.ScenicObject
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import app.dto.ResponseGpsOnly
import app.mate.MateDetailsV3
import app.thresholds.FtpPmaThresholds
import util.map.VideoQuality
import java.util.EnumMap

/**
 * Every method is suspend, so calls must run from a coroutine; relative paths are resolved against
 * the Retrofit instance's base URL.
 */
interface JalriliaService {
    @DELETE("me/favorites/videos/coaching/{video}")
    suspend fun removeFavoriteCoachingVideo(@Path("video") video: Int): Response<JalriliaApiResponse<Any>>

    @FormUrlEncoded
    @POST
    suspend fun uploadActivity(@Url url: String,
                               @Field("start_time") startTime: Long,
                               @Field("end_time") endTime: Long,
                               @Field("timezone_offset") timezoneOffset: Int,
                               @Field("training_mode") trainingMode: String,
                               @Field("primary_equipment_protocol") primaryEquipmentProtocol: String,
                               @Field("version_os") versionOs: String,
                               @Field("device_model") deviceModel: String,
                               @Field("equipment_id") equipmentId: Int,
                               @Field("equipment_mode") equipmentMode: String,
                               @Field("data") jsonData: String,
                               @Field("version_app") versionApp: String,
                               @Field("interval_training_id") intervalTrainingId: Int?,
                               @Field("video_id") videoId: Int?,
                               @Field("video_coaching_id") videoCoachingId: Int?,
                               @Field("workout_id") workout_id: Int?,
                               @Field("gps_only_id") gpsOnlyId: Int?,
                               @Field("video_resume_time") videoResumeTime: Long?,
                               @Field("bike_type") bikeType: String,
                               @Field("wheel_circumference") wheelCircumferenceInMM: Int?,
                               @Field("mates") mates: String,
                               @Field("additional_sensor_protocols") additionalSensorProtocols: String,
                               @Field("contest_data") contestData: String,
                               @Field("video_quality") selectedQuality: String,
                               @Field("stats_device_dpi") statsDeviceDpi: Int?,
                               @Field("stats_device_physical_size") statsDevicePhysicalSize: Int?,
                               @Field("stats_device_external_mode") statsDeviceExternalMode: String,
                               @Field("multiplayer_room_id") room_id: String,
                               @Field("sections") sections: String): JalriliaApiResponse<PostActivityResponse>

    /**
     * All five query values are non-null, so every call sends limit, types, video_type,
     * equipment_id and equipment_type.
     */
    @GET("mates/{video}")
    suspend fun getVideoMates(@Path("video") video: Int, @Query("limit") limit: Int, @Query("types") types: String, @Query("video_type") videoType: String, @Query("equipment_id") equipmentId: Int, @Query("equipment_type") equipmentType: String): JalriliaApiResponse<List<MateV3>>

    @GET("videos/coaching/{video}")
    suspend fun getCoachingVideo(@Path("video") video: Int): JalriliaApiResponse<ScenicObject>

    @GET("videos/coaching/{videoId}/intervals")
    suspend fun getCoachingIntervals(@Path("videoId") videoId: Int): JalriliaApiResponse<ArrayList<CoachingInterval>>

    @GET("videos/coaching/{videoId}/urls")
    suspend fun getCoachingVideoUrls(@Path("videoId") videoId: Int): JalriliaApiResponse<@JvmSuppressWildcards EnumMap<VideoQuality, String>>

    @GET("videos/{videoId}/coordinates")
    suspend fun getVideoCoordinates(@Path("videoId") videoId: Int): JalriliaApiResponse<ArrayList<Coordinate>>

    @GET("mates/details")
    suspend fun getMateDetails(@Query("data") data: String, @Query("interval") interval: String): JalriliaApiResponse<List<MateDetailsV3>>

    @GET("videos/{videoId}/training-sections")
    suspend fun getVideoTrainingSections(@Path("videoId") videoId: Int): JalriliaApiResponse<ArrayList<Section>>

    @GET("videos/{videoId}/urls")
    suspend fun getVideoUrls(@Path("videoId") videoId: Int): JalriliaApiResponse<@JvmSuppressWildcards EnumMap<VideoQuality, String>>

    @GET("videos/{video}")
    suspend fun getVideo(@Path("video") video: Int): JalriliaApiResponse<ScenicObject>

    /**
     * Retrofit omits a null limit or page from the query string; getMapModes below shares this
     * ResponseGpsOnly model.
     */
    @GET("me/favorites/gpsOnly")
    suspend fun getFavoriteGpsOnly(@Query("limit") limit: Int?, @Query("page") page: Int?): ResponseGpsOnly

    @POST("gpsOnly/{gpsOnlyID}/likes")
    suspend fun likeGpsOnly(@Path("gpsOnlyID") id: Int): JalriliaApiResponse<Any>

    @DELETE("me/favorites/gpsOnly/{gpsOnlyID}")
    suspend fun removeFavoriteGpsOnly(@Path("gpsOnlyID") id: Int): JalriliaApiResponse<Any>

    /**
     * Returns Any rather than a typed wrapper, so callers get the body only as an untyped value;
     * removeFavoriteGpsOnly is the matching DELETE.
     */
    @POST("me/favorites/gpsOnly/{gpsOnlyID}")
    suspend fun addFavoriteGpsOnly(@Path("gpsOnlyID") id: Int): Any

    @GET("me/mapmodes")
    suspend fun getMapModes(@Query("limit") limit: Int?, @Query("page") page: Int?): ResponseGpsOnly

    @GET("me")
    suspend fun getMe(): JalriliaApiResponse<FtpPmaThresholds>

    /**
     * Pairs with removeFavoriteCoachingVideo on the same path, and like it returns Response so the
     * status can be inspected.
     */
    @POST("me/favorites/videos/coaching/{video}")
    suspend fun addFavoriteCoachingVideo(@Path("video") video: Int): Response<JalriliaApiResponse<Any>>

    /**
     * The empty deprecation message gives callers a compiler warning with no replacement hint; the
     * body is decoded straight into GetVersionResponse, without the JalriliaApiResponse wrapper.
     */
    @Deprecated("")
    @GET("application/getVersion")
    suspend fun getVersion(): GetVersionResponse

    @POST("videos/{video}/likes")
    suspend fun likeVideo(@Path("video") video: Int): Response<JalriliaApiResponse<Any>>

    /**
     * This is form-encoded like uploadActivity but goes to a fixed relative path. All eight fields
     * are non-null Strings, so each one is always sent.
     */
    @FormUrlEncoded
    @POST("users/reportIssue")
    suspend fun reportIssue(@Field("title") title: String,
                    @Field("platform") platform: String,
                    @Field("version") version: String,
                    @Field("deviceId") deviceId: String,
                    @Field("deviceModel") deviceModel: String,
                    @Field("primaryEquipment") primaryEquipment: String,
                    @Field("additionalSensors") additionalSensors: String,
                    @Field("userComment") comment: String
    ): JalriliaApiResponse<JSONObject>



    /**
     * Both workout favorite calls return Any and not Response, so a non-2xx status surfaces as an
     * HttpException thrown from the suspend call.
     */
    @POST("me/favorites/workout/{workoutId}")
    suspend fun addFavoriteWorkout(@Path("workoutId") workoutId: Int): Any

    @DELETE("me/favorites/workout/{workoutId}")
    suspend fun removeFavoriteWorkout(@Path("workoutId") workoutId: Int): Any

    @POST("workout/{workoutId}/likes")
    suspend fun likeWorkout(@Path("workoutId") workoutId: Int): JalriliaApiResponse<Any>

    /**
     * Mirrors the coaching-video favorite pair, but on the path without the coaching segment.
     */
    @POST("me/favorites/videos/{video}")
    suspend fun addFavoriteVideo(@Path("video") video: Int): Response<JalriliaApiResponse<Any>>

    @DELETE("me/favorites/videos/{video}")
    suspend fun removeFavoriteVideo(@Path("video") video: Int): Response<JalriliaApiResponse<Any>>

    /**
     * followUser and unfollowUser hit the same followers path and differ only by POST versus
     * DELETE.
     */
    @POST("users/{userId}/followers")
    suspend fun followUser(@Path("userId") userId: Int): JalriliaApiResponse<Any>

    @DELETE("users/{userId}/followers")
    suspend fun unfollowUser(@Path("userId") userId: Int): JalriliaApiResponse<Any>

    data class GetVersionResponse(
        @SerializedName("forced") val forcedVersion: String,
        @SerializedName("recommended") val recommendedVersion: String
    )

}
