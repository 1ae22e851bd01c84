package unnamed

import android.widget.Toast
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.fragment.settings.UserSettingsFragment

/** Tells the user that the report-issue form could not be opened. */
class ReportIssueFailedRunnable(private val fragment: UserSettingsFragment) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_LONG).show()
    }
}
