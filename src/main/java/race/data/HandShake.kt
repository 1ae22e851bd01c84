package race.data

import d9.b_2

/**
 * Hand shake payload
 */
data class HandShake(
    @b_2("room_id")
    val roomId:Int,
    @b_2("training_type")
    val trainingType: Int = 1,
    @b_2("avatar_url")
    val avatarUrl:String?,
    @b_2("equipment_protocol")
    val equipmentProtocol:String,
    @b_2("equipment_manufacturer_id")
    val equipmentManufacturerId:Int,
    @b_2("equipment_model_id")
    val equipmentModelId:Int,
    @b_2("equipment_manufacturer_name")
    val equipmentManufacturerName:String,
    @b_2("equipment_model_name")
    val equipmentModelName:String,
    @b_2("is_spectator")
    val isSpectator:Boolean = false,
    @b_2("user_access_token")
    val userAccessToken:String,
    @b_2("is_bot")
    val isBot:Boolean = false,
    @b_2("is_virtual_player")
    val isVirtualPlayer:Boolean = false,
    @b_2("username")
    val userName:String,
    @b_2("user_id")
    val userId:Int
)
