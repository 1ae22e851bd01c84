package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import player.PlayerControls;

/**
 * ViewBinding for a layout with a text label.
 */
public final class LabelBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Binding of the included video format picker. This class reads none of its state.
     */
    public final PlayerControls incVideoFormat;

    /**
     * Text label.
     */
    public final TextView label;

    /**
     * Views and incVideoFormat are stored as given, with no null checks.
     */
    public LabelBinding(ConstraintLayout root, PlayerControls incVideoFormat, TextView label) {
        this.root = root;
        this.incVideoFormat = incVideoFormat;
        this.label = label;
    }

    /**
     * Get the root view.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    public View getRoot() {
        // Returns root, not label.
        return root;
    }
}
