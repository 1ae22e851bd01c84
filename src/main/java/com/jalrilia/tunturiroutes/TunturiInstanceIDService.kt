package com.jalrilia.tunturiroutes

import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceRepository
import app.di.GeneratedService

/**
 * The app's messaging service (Firebase Cloud Messaging). The service component fills the fields
 * on create (ApplicationServiceInjector.injectService).
 */
class TunturiInstanceIDService : GeneratedService() {
    lateinit var applicationMonitoring: ApplicationMonitoring
    lateinit var tokenManager: AuthSessionStore
    lateinit var deviceRepository: DeviceRepository
}
