package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base binding for a card icon with label content.
 */
public abstract class BaseIconBinding extends ViewDataBinding {

    /**
     * Main icon image view.
     */
    public final ImageView icon;

    /**
     * Container layout. Holds other views.
     */
    public final ConstraintLayout container;

    /**
     * Included content binding.
     */
    public final HeaderBinding contentBinding;

    /**
     * Text label.
     */
    public final TextView label;

    /**
     * Create BaseIconBinding.
     *
     * @param bindingComponent Surrounding component to host binding.
     * @param root             The root view.
     * @param icon             The icon view.
     * @param container        The container view.
     * @param contentBinding   Included content binding.
     * @param label            The label view.
     */
    public BaseIconBinding(Object bindingComponent, View root, ImageView icon, ConstraintLayout container, HeaderBinding contentBinding, TextView label) {
        // Passes 1. EmptyPlaceholderBinding.onFieldChange treats local field 0 as the included
        // contentBinding and casts it to HeaderBinding. The subclass also invalidates and executes contentBinding
        // together with this binding.
        super(bindingComponent, root, 1);
        this.icon = icon;
        this.container = container;
        this.contentBinding = contentBinding;
        this.label = label;
    }
}
