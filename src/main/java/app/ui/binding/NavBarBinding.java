package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for a layout with a bottom navigation bar.
 */
public final class NavBarBinding implements ViewBinding {
    /**
     * Root container.
     */
    public final ConstraintLayout root;

    /**
     * Text label.
     */
    public final TextView label;

    /**
     * Bottom navigation bar.
     */
    public final BottomNavigationView navBar;

    /**
     * Views are stored as given. Nothing here checks them or attaches listeners to navBar.
     */
    public NavBarBinding(ConstraintLayout root, TextView label, BottomNavigationView navBar) {
        this.root = root;
        this.label = label;
        this.navBar = navBar;
    }

    /**
     * Get the root view.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    public View getRoot() {
        // Returns root, typed as View.
        return root;
    }
}
