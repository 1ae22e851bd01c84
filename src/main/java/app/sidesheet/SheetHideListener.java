/*
 * View action that, when performed, passes its stored state to the sheet's e method and always
 * returns true, reporting the action as handled.
 */
package app.sidesheet;

import actions.ViewAction;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetHideListener implements ViewAction {

    public final SideSheetBehavior sheet;

    public final int state;

    public SheetHideListener(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean perform(View child) {
        sheet.e(state);
        return true;
    }

}
