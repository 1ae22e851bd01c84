/*
 * Sets a focused view's background to one color resource and an unfocused view's to another, read
 * through the host dialog's activity.
 */
package app.play.listeners;

import android.view.View;

import com.jalrilia.trainingapps.helper.UpdateDialog;

public final class FocusColorListener implements View.OnFocusChangeListener {

    public final UpdateDialog host;

    public FocusColorListener(UpdateDialog updateFragment) {
        host = updateFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundColor(host.activity.getResources().getColor(hasFocus ? 2131099674 : 2131099673));
    }
}
