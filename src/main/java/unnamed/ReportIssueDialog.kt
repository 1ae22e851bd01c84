/*
 * Builds three input fields and an alert dialog builder that stacks them vertically. The OK and
 * Cancel buttons get no click handlers here, so sending is attached once the dialog shows. dialog
 * must be assigned before it shows, because the show listener reads it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import com.jalrilia.trainingapps.helper.R

/**
 * The settings screen's report-issue form: the user's number, a subject and the description,
 * sent through [reporter] when the send button is pressed (see ReportIssueShowListener).
 */
class ReportIssueDialog(val context: Context, val reporter: IssueReporter) {

    val userField = EditText(context).apply { inputType = InputType.TYPE_CLASS_TEXT }
    val subjectField = EditText(context).apply { inputType = InputType.TYPE_CLASS_TEXT }
    /**
     * Multi-line input with at least three visible rows for the description.
     */
    val commentField = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        minLines = 3
    }

    /**
     * Fallback subject, used when the subject field is left blank.
     */
    var subject: String = ""

    val builder: AlertDialog.Builder? = AlertDialog.Builder(context)
        .setTitle(R.string.dialog_report_issue_subject)
        .setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(userField)
            addView(subjectField)
            addView(commentField)
        })
        .setPositiveButton(R.string.general_ok, null)
        .setNegativeButton(R.string.general_cancel, null)

    /**
     * Reading this before it is assigned throws.
     */
    lateinit var dialog: AlertDialog
}
