package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base data binding of the training signage (fragment_signage_training): the resistance sign, its
 * icon and its text over the video.
 */
public abstract class BaseImageTextBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    /** The sign's background. */
    public final ImageView imageViewSignageResistance;

    /** The resistance icon on the sign. */
    public final ImageView imageViewResistance;

    /** The resistance text on the sign. */
    public final TextView textViewSignageResistance;

    public BaseImageTextBinding(Object bindingComponent, View root, ConstraintLayout layout, ImageView image1, ImageView image2,
            ImageView image3, ImageView image4, ImageView image5, ImageView image6, TextView text1, TextView text2, TextView text3) {
        super(bindingComponent, root, 0);
        this.rootLayout = layout;
        this.imageViewResistance = image1;
        this.imageViewSignageResistance = image4;
        this.textViewSignageResistance = text1;
    }
}
