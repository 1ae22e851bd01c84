/*
 * Shows one player's avatar, rank, elapsed time and name. Bit 0x1 marks a new training state and
 * 0x2 a full refresh. The setter ORs its bit, notifies id 11 and binds at once; executeBindings
 * then takes and clears the bits and rewrites all four views when either bit is set.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.loadImageWithPlaceholder
import androidx.databinding.adapters.TextViewBindingAdapter
import race.data.Player
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimerBinding(bindingComponent: Any?, root: View, icon: ImageView, titleText: TextView, subtitleText: TextView, statusText: TextView) : AbstractDialogBinding(bindingComponent, root, icon, titleText, subtitleText, statusText) {
    /**
     * Starts at 0; requestRebind replaces it with 0x2.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * 0x2 lies inside the 0x3 mask, so a rebind refreshes every view from the current
     * trainingState.
     */
    override fun requestRebind() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        executePendingBindings()
    }

    override fun invalidateAll() = requestRebind()

    /** Variable 11 is the training state, the one this layout binds. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != 11) return false
        setTrainingState(variable as Player?)
        return true
    }

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setTrainingState(trainingState: Player?) {
        this.trainingState = trainingState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(11)
        executePendingBindings()
    }

    /**
     * With no player, the rank shows "0", the username and avatar are null, and a null time shows
     * "00:00".
     */
    override fun executeBindings() {
        var username: String? = null
        var avatarUrl: String? = null
        var rankText: String? = null
        var elapsedTime = 0L
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val trainingState = this.trainingState
        val changedFlags = dirtyFlags and 0x3L
        if (changedFlags != 0L) {
            var rank = 0
            var time: Long? = null
            if (trainingState != null) {
                username = trainingState.username
                rank = trainingState.rank
                time = trainingState.time
                avatarUrl = trainingState.avatarUrl
            }
            rankText = rank.toString()
            if (time != null) {
                elapsedTime = time
            }
        }
        if (changedFlags != 0L) {
            loadImageWithPlaceholder(icon, avatarUrl)
            TextViewBindingAdapter.setText(titleText, rankText)
            val date = Date()
            // The elapsed milliseconds become a Date, so 125000 ms shows "02:05" and 3725000 ms
            // shows "1:02:05".
            date.time = elapsedTime
            // Hours are only shown from one hour on
            val format = SimpleDateFormat(if (elapsedTime >= 3600000L) "H:mm:ss" else "mm:ss", Locale.US)
            // UTC keeps a zone offset from being added to the elapsed time, and Locale.US fixes
            // the digit set whatever the device locale is.
            format.timeZone = TimeZone.getTimeZone("UTC")
            subtitleText.text = format.format(date)
            TextViewBindingAdapter.setText(statusText, username)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.line, 5)
            put(R.id.segment, 6)
            put(R.id.speed, 7)
            put(R.id.status, 8)
        }
    }
}
