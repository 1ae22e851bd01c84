/*
 * Runnable that clears the callback's b flag and, while the drag helper is still settling, calls
 * the callback's a method again. Once settling ends, it calls f on the sheet with the stored
 * value, but only if the sheet's h field is still 2.
 */
package app.sidesheet;

import drag.DragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetResumeRunnable implements Runnable {

    public final SideSheetBehavior.c_2 settleCallback;

    public SheetResumeRunnable(SideSheetBehavior.c_2 settleCallback) {
        this.settleCallback = settleCallback;
    }

    @Override
    public final void run() {
        settleCallback.b = false;
        SideSheetBehavior sheet = settleCallback.this$0;
        DragHelper dragHelper = sheet.i;
        // A null drag helper falls through to the else branch.
        if (dragHelper != null && dragHelper.continueSettling()) {
            int settleState = settleCallback.a;
            settleCallback.a(settleState);
        } else {
            // 2 is the settling state
            if (sheet.h == 2) {
                sheet.f(settleCallback.a);
            }
        }
    }

}
