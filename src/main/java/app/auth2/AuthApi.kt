package app.auth2

import app.network.DeviceRegistrationApi
import http.Field
import http.FormUrlEncoded
import http.HttpPost2
import http.QueryParam
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.training.user.UserObject
import network.ApiResponse

/**
 * Interfaz de autenticación de la API.
 */
interface AuthApi : DeviceRegistrationApi {

    @HttpPost2("auth/signIn")
    suspend fun signIn(
        @QueryParam("login") login: String,
        @QueryParam("md5Pwd") md5Pwd: String,
        @QueryParam("deviceId") deviceId: String?
    ): ApiResponse<JalriliaApiResponse<UserObject>?>

    @HttpPost2("auth/loginStrava")
    suspend fun loginStrava(
        @QueryParam("strava_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>?>

    @HttpPost2("auth/loginDecathlon")
    suspend fun loginDecathlon(
        @QueryParam("decathlon_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>?>

    @FormUrlEncoded
    @HttpPost2("auth/signUp")
    suspend fun signUp(
        @Field("userName") userName: String,
        @Field("email") email: String,
        @Field("md5Pwd") md5Pwd: String,
        @Field("lang") lang: String,
        @Field("countryId") countryId: Int?,
        @Field("fullName") fullName: String,
        @Field("deviceId") deviceId: String
    ): ApiResponse<JalriliaApiResponse<UserObject>?>

    @HttpPost2("auth/loginTechnogym")
    suspend fun loginTechnogym(
        @QueryParam("code") code: String
    ): ApiResponse<JalriliaApiResponse<UserObject>?>

    @HttpPost2("auth/loginGoogle")
    suspend fun loginGoogle(
        @QueryParam("google_data") data: String
    ): ApiResponse<JalriliaApiResponse<UserObject>?>
}
