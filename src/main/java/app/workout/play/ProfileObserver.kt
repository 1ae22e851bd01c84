package app.workout.play

import androidx.lifecycle.Observer
import app.thresholds.FtpPmaThresholds

/** The user's FTP, once loaded, replaces the default used for FTP-relative targets. */
class ProfileObserver(private val owner: CyroRioFragment) : Observer<FtpPmaThresholds?> {
    override fun onChanged(value: FtpPmaThresholds?) {
        value?.ftp?.let { owner.ftpWatts = it }
    }
}
