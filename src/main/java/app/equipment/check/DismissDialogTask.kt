/*
 * Dismisses the checker's dialog if it exists and is still showing.
 */
package app.equipment.check

internal class DismissDialogTask(private val owner: DeviceChecker) : Runnable {
    override fun run() {
        owner.dialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
