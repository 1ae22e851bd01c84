/*
 * Declares the Retrofit endpoints under me/ for the signed-in account. Each is a suspend function
 * whose result is an ApiResponse wrapping JalriliaApiResponse, so callers branch on success or
 * failure of the response. Reads use GET; profile, username and settings changes use PUT; marking
 * notifications read and uploading the avatar use POST. Each settings endpoint sends and returns
 * the same model type, so a caller can edit the fetched model and put it back.
 */
package app.network

import app.core2.NotificationItem
import app.profile.ProfileData
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.model.me.AuthCodeModel
import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.training.user.UserObject
import com.skydoves.sandwich.ApiResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The user's own account on the backend: profile, settings, privacy, heart rate zones,
 * notifications and avatar (ProfileRepository's profileService).
 */
interface AccountApi {
    @GET("me/profile")
    suspend fun getProfile(): ApiResponse<JalriliaApiResponse<ProfileData>>

    /**
     * The request is form-encoded, and Retrofit leaves out any field whose value is null, so a
     * null argument omits that profile field. sports[] sends one entry per array element.
     */
    @FormUrlEncoded
    @PUT("me/profile")
    suspend fun updateProfile(
        @Field("full_name") fullName: String?,
        @Field("country") country: Int?,
        @Field("gender") gender: String?,
        @Field("height") height: Int?,
        @Field("weight") weight: Int?,
        @Field("birthdate") birthdate: String?,
        @Field("sports[]") sports: Array<String?>,
        @Field("session_per_week") sessionPerWeek: Int?,
        @Field("average_session_duration") averageSessionDuration: String?,
        @Field("ftp") ftp: Int?
    ): ApiResponse<JalriliaApiResponse<ProfileData>>

    /**
     * This call returns the updated user object rather than the profile.
     */
    @FormUrlEncoded
    @PUT("me/username")
    suspend fun updateUsername(@Field("username") username: String): ApiResponse<JalriliaApiResponse<UserObject>>

    @GET("me/parameters")
    suspend fun getParameters(): ApiResponse<JalriliaApiResponse<ParametersModel>>

    @PUT("me/parameters")
    suspend fun updateParameters(@Body parameters: ParametersModel): ApiResponse<JalriliaApiResponse<ParametersModel>>

    @GET("me/notifications/settings")
    suspend fun getNotificationSettings(): ApiResponse<JalriliaApiResponse<NotificationsModel>>

    @PUT("me/notifications/settings")
    suspend fun updateNotificationSettings(@Body settings: NotificationsModel): ApiResponse<JalriliaApiResponse<NotificationsModel>>

    @GET("me/privacy")
    suspend fun getPrivacy(): ApiResponse<JalriliaApiResponse<PrivacyModel>>

    @PUT("me/privacy")
    suspend fun updatePrivacy(@Body privacy: PrivacyModel): ApiResponse<JalriliaApiResponse<PrivacyModel>>

    @GET("me/heartrate")
    suspend fun getHeartRate(): ApiResponse<JalriliaApiResponse<HeartRateZoneModel>>

    @PUT("me/heartrate")
    suspend fun updateHeartRateZones(@Body zones: HeartRateZoneModel): ApiResponse<JalriliaApiResponse<HeartRateZoneModel>>

    /**
     * This call is paged: page and per_page are passed unchanged as query parameters.
     */
    @GET("me/notifications")
    suspend fun getMyNotifications(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ApiResponse<JalriliaApiResponse<List<NotificationItem>>>

    /**
     * No ids are sent, so the call covers the account's notifications as a whole.
     */
    @POST("me/notifications/read")
    suspend fun markNotificationsAsRead(): ApiResponse<JalriliaApiResponse<Unit>>

    @GET("me/oauth/code")
    suspend fun getOAuthCode(): ApiResponse<JalriliaApiResponse<AuthCodeModel>>

    @Multipart
    @POST("me/avatar")
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): ApiResponse<JalriliaApiResponse<UserObject>>
}
