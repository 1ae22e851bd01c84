/*
 * Runnable that reads the sheet's view through its p reference and, only if that view still
 * exists, calls h with the view, the stored state and false.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetSettleRunnable implements Runnable {

    public final SideSheetBehavior sheet;

    public final int state;

    public SheetSettleRunnable(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final void run() {
        View sheetView = (View) sheet.p.get();
        if (sheetView != null) {
            sheet.h(sheetView, state, false);
        }
    }
}
