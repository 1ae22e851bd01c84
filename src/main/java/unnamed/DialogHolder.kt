package unnamed

/** The report-issue dialog of the settings screen while it is open (one at a time). */
object DialogHolder {
    @JvmStatic
    var currentDialog: ReportIssueDialog? = null
}
