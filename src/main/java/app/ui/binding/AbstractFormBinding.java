package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import actions.ActionHolder;
import com.jalrilia.equipment.EquipmentCore;
import equipmentstate.ClickHandler;
import race.data.Player;

/**
 * Base data binding for an equipment card.
 */
public abstract class AbstractFormBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    /**
     * Training state.
     */
    public Player trainingState;

    /**
     * Click handler.
     */
    public ClickHandler equipmentState;

    /**
     * Filled through setWorkoutState and null until then.
     */
    public ActionHolder workoutState;

    /**
     * Boxed Booleans have three states: null (never set), true and false. Code that unboxes them
     * must handle null.
     */
    public Boolean running;

    /**
     * Equipment item.
     */
    public EquipmentCore.EquipmentType equipmentItem;

    public Boolean selected;

    public Boolean enabled;

    /**
     * Back button.
     */
    public final ImageButton backButton;

    /**
     * Container layout.
     */
    public final LinearLayout container;

    /**
     * Equipment icon image view.
     */
    public final ImageView icon;

    /**
     * Title text.
     */
    public final TextView titleText;

    /**
     * Subtitle text.
     */
    public final TextView subtitleText;

    /**
     * Sub-container layout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Status icon image view.
     */
    public final ImageView statusIcon;

    /**
     * Status text.
     */
    public final TextView statusText;

    /**
     * Value text.
     */
    public final TextView valueText;

    /**
     * Unit text.
     */
    public final TextView unitText;

    /**
     * Hint text.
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
     * Create an AbstractFormBinding.
     *
     * @param bindingComponent The surrounding component.
     * @param root             The root layout view.
     * @param backButton       Back button.
     * @param container        Container view.
     * @param icon             Equipment icon image view.
     * @param titleText        Title text.
     * @param subtitleText     Subtitle text.
     * @param rootLayout       The sub-container constraint layout view.
     * @param statusIcon       The status icon image view.
     * @param statusText       The status text view.
     * @param valueText        The value text view.
     * @param unitText         The unit text view.
     * @param hintText         The hint text view.
     * @param leftIcon         The left icon image view.
     * @param rightIcon        The right icon image view.
     */
    public AbstractFormBinding(Object bindingComponent, View root, ImageButton backButton, LinearLayout container, ImageView icon, TextView titleText, TextView subtitleText, ConstraintLayout rootLayout, ImageView statusIcon, TextView statusText, TextView valueText, TextView unitText, TextView hintText, ImageView leftIcon, ImageView rightIcon) {
        // Passes 0, where the bases that hold an included binding pass 1.
        super(bindingComponent, root, 0);
        // Views are stored in parameter order with no null checks. Several neighbouring parameters
        // share a type, so a swapped argument still compiles.
        this.backButton = backButton;
        this.container = container;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    /**
     * The concrete binding implements each setter. This class only declares the public fields the
     * setters fill.
     */
    public abstract void setEquipmentState(ClickHandler equipmentState);

    public abstract void setEquipmentItem(EquipmentCore.EquipmentType equipmentItemNew);

    public abstract void setRunning(Boolean running);

    public abstract void setWorkoutState(ActionHolder workoutState);

    public abstract void setSelected(Boolean selected);

    public abstract void setTrainingState(Player trainingState);

    public abstract void setEnabled(Boolean enabled);

}
