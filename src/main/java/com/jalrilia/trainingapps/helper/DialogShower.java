package com.jalrilia.trainingapps.helper;

import android.app.AlertDialog;
import android.view.View;

public final class DialogShower implements Runnable {
    public final UpdateDialog owner;

    public DialogShower(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public final void run() {
        UpdateDialog updateDialog = this.owner;
        updateDialog.dialog = new AlertDialog.Builder(updateDialog.activity).setCancelable(false).setView(updateDialog.dialogView).show();
        if (updateDialog.activity.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            updateDialog.statusText.setVisibility(View.VISIBLE);
        }
    }
}
