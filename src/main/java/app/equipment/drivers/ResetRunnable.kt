package app.equipment.drivers

/**
 * What the serial console's counter reset posts to the UI thread. Its caller hands it nothing, so
 * it has nothing to do there.
 */
class ResetRunnable : Runnable {
    override fun run() {}
}
