package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for a root container with included content.
 */
public final class ContentBinding implements ViewBinding {
    /**
     * Root container.
     */
    public final ConstraintLayout root;

    /**
     * Embedded included content.
     */
    public final SearchBarBinding content;

    /**
     * The included binding is stored as given and never rebound by this class.
     */
    public ContentBinding(ConstraintLayout root, SearchBarBinding content) {
        this.root = root;
        this.content = content;
    }

    /**
     * Get the root view.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
