/*
 * Colors a view's background by focus, like FocusColorListener but with a different pair of color
 * resources, read through the host dialog's activity.
 */
package app.play.listeners;

import android.view.View;

import com.jalrilia.trainingapps.helper.UpdateDialog;

public final class SecondaryFocusColorListener implements View.OnFocusChangeListener {
    public final UpdateDialog host;

    public SecondaryFocusColorListener(UpdateDialog updateFragment) {
        host = updateFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setBackgroundColor(host.activity.getResources().getColor(hasFocus ? 2131099855 : 2131099856));
    }
}
