/*
 * Remote repository named training that hands monitoring, config and session store to
 * RemoteRepository and keeps an ActivitiesApi for its calls.
 */
package app.core

import app.network.ActivitiesApi
import app.network.RemoteRepository

class TrainingTab(applicationMonitoring: ApplicationMonitoring,
                  jalriliaContext: AppConfig,
                  tokenManager: AuthSessionStore,
                  val trainingService: ActivitiesApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

  override fun repositoryName() = "training"

}
