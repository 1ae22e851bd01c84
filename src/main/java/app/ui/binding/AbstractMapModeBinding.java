package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mapmode.MapModeCallbackHolder;
import com.jalrilia.content.MapModeObject;
import androidx.databinding.ViewDataBinding;

/**
 * Base data binding for a map mode card.
 */
public abstract class AbstractMapModeBinding extends ViewDataBinding {

    /**
     * Map mode object.
     */
    public MapModeObject mapMode;

    /**
     * Filled through setMapModel and, like mapMode, null until set.
     */
    public MapModeCallbackHolder mapModel;

    /**
     * Title text view.
     */
    public final TextView titleText;

    /**
     * Subtitle text view.
     */
    public final TextView subtitleText;

    /**
     * Value text view.
     */
    public final TextView valueText;

    /**
     * Unit text view.
     */
    public final TextView unitText;

    /**
     * Image icon view.
     */
    public final ImageView icon;

    /**
     * Status text view.
     */
    public final TextView statusText;

    /**
     * Hint text view.
     */
    public final TextView hintText;

    /**
     * Left icon image view.
     */
    public final ImageView leftIcon;

    /**
     * Right icon image view.
     */
    public final ImageView rightIcon;

    /**
     * Bottom icon image view.
     */
    public final ImageView bottomIcon;

    /**
     * Create an AbstractMapModeBinding.
     *
     * @param bindingComponent The surrounding component.
     * @param root             The root layout view.
     * @param titleText        The title text view.
     * @param subtitleText     The subtitle text view.
     * @param valueText        The value text view.
     * @param unitText         The unit text view.
     * @param icon             Image view.
     * @param statusText       Status text view.
     * @param hintText         Hint text view.
     * @param leftIcon         Left icon image view.
     * @param rightIcon        Right icon image view.
     * @param bottomIcon       Bottom icon image view.
     */
    public AbstractMapModeBinding(Object bindingComponent, View root, TextView titleText, TextView subtitleText, TextView valueText, TextView unitText, ImageView icon, TextView statusText, TextView hintText, ImageView leftIcon, ImageView rightIcon, ImageView bottomIcon) {
        // Passes 0, where the bases that hold an included binding pass 1. The ten views are stored
        // in parameter order. Several neighbouring parameters share a type, so a swapped argument
        // still compiles without error.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.icon = icon;
        this.statusText = statusText;
        this.hintText = hintText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.bottomIcon = bottomIcon;
    }

    /**
     * Set the map model.
     *
     * @param mapModel The map model to set.
     */
    public abstract void setMapModel(MapModeCallbackHolder mapModel);

    /**
     * Set the map mode.
     *
     * @param mapMode The map mode to set.
     */
    public abstract void setMapMode(MapModeObject mapMode);

}
