/*
 * Sends one form-encoded POST to me/devices that describes this installation. The response carries
 * no data.
 */
package app.network

import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Registers this device (model, language, messaging token, identifier and versions) with the
 * backend (DeviceRepository's deviceService).
 */
interface DeviceRegistrationApi {
    /**
     * Nullable fields such as mac, token and distribution are dropped from the form when null. The
     * device name, device type and both versions are always sent.
     */
    @FormUrlEncoded
    @POST("me/devices")
    suspend fun registerDevice(
        @Field("app_id") appId: String?,
        @Field("device_name") deviceName: String,
        @Field("device_type") deviceType: String,
        @Field("mac") mac: String?,
        @Field("device_language") deviceLanguage: String?,
        @Field("token") token: String?,
        @Field("device_identifier") deviceIdentifier: String?,
        @Field("current_version") currentVersion: String,
        @Field("android_version") androidVersion: String,
        @Field("distribution") distribution: String?
    ): ApiResponse<JalriliaApiResponse<Unit>>
}
