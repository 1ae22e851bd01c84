/*
 * Click handler that logs a fixed message through the app logger.
 */
package app.ui

import logging.AppLogger

object ClickLogActionP : () -> Unit {
    override fun invoke() {
        AppLogger.logger.log("You clicked me!")
    }
}
