package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for a layout that only exposes its root.
 */
public final class RootBinding implements ViewBinding {
    /**
     * The root is the only view this binding exposes.
     */
    public final ConstraintLayout root;

    public RootBinding(ConstraintLayout root) {
        this.root = root;
    }

    /**
     * Get the root view.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    public View getRoot() {
        // Returns the ConstraintLayout given at construction, typed as View.
        return root;
    }
}
