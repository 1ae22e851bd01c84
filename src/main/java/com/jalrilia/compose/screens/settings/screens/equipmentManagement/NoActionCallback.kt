/*
 * Completion callback given to EquipmentConnector when a sensor is added; invoking it only logs a
 * warning.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import logging.AppLogger

internal object NoActionCallback : Function0<Unit> {
    override fun invoke() {
        AppLogger.logger.warn("No action on equipment completed")
    }
}
