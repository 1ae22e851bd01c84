/*
 * Pairs a dialog label, given as a ResString, with the OnClickListener to run on click.
 */
package ui.dialog

import android.content.DialogInterface

data class DialogInteraction(
    val label: ResString,
    val listener: DialogInterface.OnClickListener
)
