package race.data

import com.google.gson.annotations.SerializedName

/**
 * Hand shake payload
 */
data class HandShake(
    @SerializedName("room_id")
    val roomId:Int,
    @SerializedName("training_type")
    val trainingType: Int = 1,
    @SerializedName("avatar_url")
    val avatarUrl:String?,
    @SerializedName("equipment_protocol")
    val equipmentProtocol:String,
    @SerializedName("equipment_manufacturer_id")
    val equipmentManufacturerId:Int,
    @SerializedName("equipment_model_id")
    val equipmentModelId:Int,
    @SerializedName("equipment_manufacturer_name")
    val equipmentManufacturerName:String,
    @SerializedName("equipment_model_name")
    val equipmentModelName:String,
    @SerializedName("is_spectator")
    val isSpectator:Boolean = false,
    @SerializedName("user_access_token")
    val userAccessToken:String,
    @SerializedName("is_bot")
    val isBot:Boolean = false,
    @SerializedName("is_virtual_player")
    val isVirtualPlayer:Boolean = false,
    @SerializedName("username")
    val userName:String,
    @SerializedName("user_id")
    val userId:Int
)
