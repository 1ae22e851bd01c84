package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import race.data.Player;

/**
 * Base data binding for a dialog with an icon and three text views.
 */
public abstract class AbstractDialogBinding extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    /**
     * Training state.
     */
    public Player trainingState;

    /**
     * Image icon view.
     */
    public final ImageView icon;

    /**
     * Title text view.
     */
    public final TextView titleText;

    /**
     * Subtitle text view.
     */
    public final TextView subtitleText;

    /**
     * Status text view.
     */
    public final TextView statusText;

    /**
     * Create an AbstractDialogBinding.
     *
     * @param bindingComponent The surrounding component.
     * @param root             The root layout view.
     * @param icon             Image view.
     * @param titleText        Text view.
     * @param subtitleText     Text view.
     * @param statusText       Text view.
     */
    public AbstractDialogBinding(Object bindingComponent, View root, ImageView icon, TextView titleText, TextView subtitleText, TextView statusText) {
        // Passes 0, where the bases that hold an included binding pass 1. trainingState stays null
        // until setTrainingState is called.
        super(bindingComponent, root, 0);
        // Views are stored as given, with no null checks.
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }

    /**
     * Set the training state.
     *
     * @param trainingState The training state to set.
     */
    public abstract void setTrainingState(Player trainingState);

}
