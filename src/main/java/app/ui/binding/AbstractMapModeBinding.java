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
    public final TextView tvDistance;

    /**
     * Subtitle text view.
     */
    public final TextView tvDistanceUnit;

    /**
     * Value text view.
     */
    public final TextView tvElevation;

    /**
     * Unit text view.
     */
    public final TextView tvElevationUnit;

    /**
     * Image ivThumbnail view.
     */
    public final ImageView ivThumbnail;

    /**
     * Status text view.
     */
    public final TextView tvName;

    /**
     * Hint text view.
     */
    public final TextView tvAuthor;

    /**
     * Left ivThumbnail image view.
     */
    public final ImageView ivAuthorAvatar;

    /**
     * Right ivThumbnail image view.
     */
    public final ImageView ivSport;

    /**
     * Bottom ivThumbnail image view.
     */
    public final ImageView ivFlag;

    /**
     * Create an AbstractMapModeBinding.
     *
     * @param bindingComponent The surrounding component.
     * @param root             The root layout view.
     * @param tvDistance        The title text view.
     * @param tvDistanceUnit     The subtitle text view.
     * @param tvElevation        The value text view.
     * @param tvElevationUnit         The unit text view.
     * @param ivThumbnail             Image view.
     * @param tvName       Status text view.
     * @param tvAuthor         Hint text view.
     * @param ivAuthorAvatar         Left ivThumbnail image view.
     * @param ivSport        Right ivThumbnail image view.
     * @param ivFlag       Bottom ivThumbnail image view.
     */
    public AbstractMapModeBinding(Object bindingComponent, View root, TextView tvDistance, TextView tvDistanceUnit, TextView tvElevation, TextView tvElevationUnit, ImageView ivThumbnail, TextView tvName, TextView tvAuthor, ImageView ivAuthorAvatar, ImageView ivSport, ImageView ivFlag) {
        // Passes 0, where the bases that hold an included binding pass 1. The ten views are stored
        // in parameter order. Several neighbouring parameters share a type, so a swapped argument
        // still compiles without error.
        super(bindingComponent, root, 0);
        this.tvDistance = tvDistance;
        this.tvDistanceUnit = tvDistanceUnit;
        this.tvElevation = tvElevation;
        this.tvElevationUnit = tvElevationUnit;
        this.ivThumbnail = ivThumbnail;
        this.tvName = tvName;
        this.tvAuthor = tvAuthor;
        this.ivAuthorAvatar = ivAuthorAvatar;
        this.ivSport = ivSport;
        this.ivFlag = ivFlag;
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
