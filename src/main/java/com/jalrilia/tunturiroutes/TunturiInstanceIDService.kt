package com.jalrilia.tunturiroutes

import android.content.Intent
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceRepository
import app.di.GeneratedService
import com.google.firebase.messaging.RemoteMessage
import com.jalrilia.R
import com.jalrilia.trainingapps.helper.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The app's messaging service (Firebase Cloud Messaging), on MessagingServiceGeneric through
 * GeneratedService. The service component fills the fields on create
 * (ApplicationServiceInjector.injectService). A notification opens the splash, which reads its
 * extras; a new token is kept and, for a signed-in user, registered with the device.
 */
class TunturiInstanceIDService : GeneratedService() {
    lateinit var applicationMonitoring: ApplicationMonitoring
    lateinit var tokenManager: AuthSessionStore
    lateinit var deviceRepository: DeviceRepository

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        intent = Intent(this, SplashScreenActivity::class.java)
        appName = getString(R.string.app_name)
        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        tokenManager.fcmToken = token
        tokenManager.preferences.edit().putString("FCMToken", token).apply()
        if (tokenManager.getAccessToken() != null) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                runCatching { deviceRepository.registerDevice(token, tokenManager.userId).collect() }
                    .onFailure { applicationMonitoring.report(it) }
            }
        }
    }
}
