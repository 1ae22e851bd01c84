/*
 * Puts the update dialog into a progress state: the status text and both buttons are hidden, the
 * progress bar is shown, and the title is set from a string resource.
 */
package app.play.listeners;

import android.view.View;

import com.jalrilia.trainingapps.helper.UpdateDialog;

public final class ShowStatusRunnable implements Runnable {
    public final UpdateDialog host;

    public ShowStatusRunnable(UpdateDialog updateFragment) {
        host = updateFragment;
    }

    @Override
    public final void run() {
        host.statusText.setVisibility(View.GONE);
        host.progressBar.setVisibility(View.VISIBLE);
        host.downloadButton.setVisibility(View.GONE);
        host.cancelButton.setVisibility(View.GONE);
        String checking = host.activity.getString(2132017751);
        host.titleText.setText(checking);
    }
}
