package app.coordinates

import app.legacy.LegacyHolder
import app.mate.MateDetails
import app.network.CoordinatesApi
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper

/**
 * Small class containing the CoordinateService.
 */
class CoordinateServiceHolder(val coordinateService : CoordinatesApi) {
    /** The first two minutes of the training's mates (AgoraEngineWrapper.mateName), as the play loading reads them. */
    suspend fun getListMatesDetails(): List<MateDetails> =
        LegacyHolder.apiV3Client.getMateDetails(AgoraEngineWrapper.mateName ?: "", "0|120").data!!
}
