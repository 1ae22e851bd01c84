/*
 * Declares one query of the equipment catalogue and two form-encoded registration calls. Neither
 * registration call returns a payload.
 */
package app.network

import app.sensor.GetAllEquipmentsResponse
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The equipment catalogue, and registration of the user's machines and sensors
 * (EquipmentRepository's equipmentService).
 */
interface EquipmentApi {
    /**
     * Each list is sent as a repeated bracketed key, one per element, so an empty list sends no
     * filter for that key.
     */
    @GET("equipments")
    suspend fun getEquipments(
        @Query("classes[]") classes: List<String>,
        @Query("categories[]") categories: List<String>,
        @Query("brands[]") brands: List<String>,
        @Query("connectivity[]") connectivity: List<String>
    ): ApiResponse<JalriliaApiResponse<GetAllEquipmentsResponse>>

    /**
     * timestampReg is a string the caller formats. push_token, machine_brand and machine_model are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("me/equipments")
    suspend fun registerEquipment(
        @Field("model_id") modelId: String,
        @Field("type") type: String,
        @Field("name_short") nameShort: String,
        @Field("push_token") pushToken: String?,
        @Field("timestamp_reg") timestampReg: String,
        @Field("machine_brand") machineBrand: String?,
        @Field("machine_model") machineModel: String?
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Only serial and timestampReg are required; every other null field is omitted from the form.
     */
    @FormUrlEncoded
    @POST("me/sensors")
    suspend fun registerSensor(
        @Field("protocol") protocol: String?,
        @Field("name_short") nameShort: String?,
        @Field("serial") serial: String,
        @Field("timestamp_reg") timestampReg: String,
        @Field("sensor_type") sensorType: String?
    ): ApiResponse<JalriliaApiResponse<Unit>>
}
