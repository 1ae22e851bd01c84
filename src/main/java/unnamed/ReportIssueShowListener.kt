package unnamed

import android.content.DialogInterface
import android.widget.Toast
import com.jalrilia.trainingapps.helper.R

/**
 * Once the report dialog shows, its send button sends the report and closes the dialog only when
 * the backend took it; an empty description is not sent.
 */
class ReportIssueShowListener(private val reportDialog: ReportIssueDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        val dialog = reportDialog.dialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val comment = reportDialog.commentField.text.toString()
            if (comment.isBlank()) return@setOnClickListener
            val subject = reportDialog.subjectField.text.toString().ifBlank { reportDialog.subject }
            reportDialog.reporter.send(subject, comment) { sent ->
                if (sent) {
                    dialog.dismiss()
                    if (DialogHolder.currentDialog === reportDialog) DialogHolder.currentDialog = null
                } else {
                    Toast.makeText(reportDialog.context, R.string.an_error_occured, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
