package app.playlist.form

import Y.m0_2

 class DismissAction(val flag: m0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only clears flag and reports no value, unlike ConfirmSelectionAction.
        flag.setValue(false)
    }
}
