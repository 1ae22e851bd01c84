package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base binding for a card with included statistics content.
 */
public abstract class AbstractCardBinding extends ViewDataBinding {

    /**
     * Embedded included statistics content.
     */
    public final CardStatsBinding stateView;

    /**
     * Sub-container layout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Main icon image view.
     */
    public final ImageView icon;

    /**
     * Text label.
     */
    public final TextView label;

    /**
     * Left icon image view.
     */
    public final ImageView leftIcon;

    /**
     * Right icon image view.
     */
    public final ImageView rightIcon;

    /**
     * Create AbstractCardBinding.
     *
     * @param bindingComponent Surrounding component to host binding.
     * @param root             The root view.
     * @param stateView        Included statistics binding.
     * @param rootLayout       The sub-container view.
     * @param icon             The main icon view.
     * @param label            The label view.
     * @param leftIcon         The left icon view.
     * @param rightIcon        The right icon view.
     */
    public AbstractCardBinding(Object bindingComponent, View root, CardStatsBinding stateView, ConstraintLayout rootLayout, ImageView icon, TextView label, ImageView leftIcon, ImageView rightIcon) {
        // Passes 1. The included stateView is local field 0, which CardBinding.onFieldChange casts
        // to CardStatsBinding. The subclass invalidates and executes stateView along with its own
        // pass.
        super(bindingComponent, root, 1);
        this.stateView = stateView;
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.label = label;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }
}
