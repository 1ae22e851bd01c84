/*
 * Fetches details for the mates in dataMatesString over the network, converts them to Activity2
 * items and passes them to Contributors.submitMates; any exception, including a null caught by the
 * !! checks, is logged and nothing is submitted.
 */
package app.play.callbacks

import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.core2.Activity2
import app.play.listeners.Contributors
import com.jalrilia.trainingapps.helper.activity.play.PlayFragment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun PlayFragment2.matesDetailsCoroutine(){
      try {
          withContext(Dispatchers.IO) {
              val adapter: JalriliaService = LegacyHolder.apiV3Client
              // The time window is "start|end": with nextGhostTime 60, ghostStepSeconds 10 and
              // ghostTimeLimit 300 it becomes "49|290".
              val response = adapter.getMateDetails(dataMatesString!!, "${(nextGhostTime - ghostStepSeconds - 1)}|${(ghostTimeLimit - ghostStepSeconds)}")
              listMatesDetails = response.data!!
          }

          val listTmp = arrayListOf<Activity2>()
          for(i in 0 until  listMatesDetails.size){
              listTmp.add(listMatesDetails[i].toActivity())
          }
          Contributors.submitMates(listTmp)
        }
        catch (e : Exception) {
          AppLogger.d(e, "error get mates details remote activity ")
        }
    }
