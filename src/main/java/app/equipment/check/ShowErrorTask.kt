/*
 * Turns the checker's dialog into an error state: it shows the retry button wired to
 * RetryClickListener, replaces the title with the given message, hides the loader, then shows the
 * dialog again.
 */
package app.equipment.check

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.R

internal class ShowErrorTask(private val owner: DeviceChecker, private val messageResId: Int) : Runnable {
    override fun run() {
        owner.dialog?.let { dialog ->
            dialog.findViewById<Button>(R.id.retryBtn)?.apply {
                setOnClickListener(RetryClickListener(owner))
                visibility = View.VISIBLE
            }
            dialog.findViewById<TextView>(R.id.title)?.text = dialog.context.getString(messageResId)
            dialog.findViewById<ProgressBar>(R.id.loader)?.visibility = View.GONE
        }
        owner.dialog!!.show()
    }
}
