/*
 * Declares the Retrofit sign-in and sign-up calls. Each one suspends and returns a sandwich
 * ApiResponse wrapping a JalriliaApiResponse of UserObject. Extending DeviceRegistrationApi lets
 * one Retrofit-built instance also serve the inherited calls.
 */
package app.auth2

import app.network.DeviceRegistrationApi
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.training.user.UserObject
import com.skydoves.sandwich.ApiResponse

/**
 * Interfaz de autenticación de la API.
 */
interface AuthApi : DeviceRegistrationApi {

    /**
     * Only the password hash goes in the form body. Login and deviceId are query parameters, and
     * Retrofit omits deviceId when it is null.
     */
    @FormUrlEncoded
    @POST("auth/signIn")
    suspend fun signIn(
        @Query("login") login: String,
        @Field("md5Pwd") md5Pwd: String,
        @Query("deviceId") deviceId: String?
    ): ApiResponse<JalriliaApiResponse<UserObject>>

    /**
     * Like the other third-party logins, this POST sends no body, and its one value travels as a
     * query parameter.
     */
    @POST("auth/loginStrava")
    suspend fun loginStrava(
        @Query("strava_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>>

    @POST("auth/loginDecathlon")
    suspend fun loginDecathlon(
        @Query("decathlon_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>>

    /**
     * All values go in the form body, and Retrofit leaves out countryId when it is null.
     */
    @FormUrlEncoded
    @POST("auth/signUp")
    suspend fun signUp(
        @Field("userName") userName: String,
        @Field("email") email: String,
        @Field("md5Pwd") md5Pwd: String,
        @Field("lang") lang: String,
        @Field("countryId") countryId: Int?,
        @Field("fullName") fullName: String,
        @Field("deviceId") deviceId: String
    ): ApiResponse<JalriliaApiResponse<UserObject>>

    @POST("auth/loginTechnogym")
    suspend fun loginTechnogym(
        @Query("code") code: String
    ): ApiResponse<JalriliaApiResponse<UserObject>>

    @POST("auth/loginGoogle")
    suspend fun loginGoogle(
        @Query("google_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>>
}
