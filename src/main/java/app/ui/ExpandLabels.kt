package app.ui

/** Labels of the toggle under an expandable text: to expand it, and to contract it again. */
data class ExpandLabels(val expandLabel: String, val contractLabel: String)
