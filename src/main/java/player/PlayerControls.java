/*
 * Wraps an already inflated quality toggle group so callers reach its four buttons through fields:
 * bind casts the given view to the toggle group and looks up each button under it by id, and the
 * private constructor stores them. The root is also exposed as toggleGroup, so getRoot and
 * toggleGroup return the same object.
 */
package player;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.jalrilia.trainingapps.helper.R;

/**
 * ViewBinding for the video quality controls (player_controls.xml): the toggle group and its auto,
 * SD, HD and full HD buttons.
 */
public final class PlayerControls implements ViewBinding {
    private final MaterialButtonToggleGroup rootView;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton buttonAuto;
    public final MaterialButton buttonSd;
    public final MaterialButton buttonHd;
    public final MaterialButton buttonFhd;

    private PlayerControls(MaterialButtonToggleGroup rootView, MaterialButton buttonAuto, MaterialButton buttonSd,
            MaterialButton buttonHd, MaterialButton buttonFhd) {
        this.rootView = rootView;
        this.toggleGroup = rootView;
        this.buttonAuto = buttonAuto;
        this.buttonSd = buttonSd;
        this.buttonHd = buttonHd;
        this.buttonFhd = buttonFhd;
    }

    @Override
    public MaterialButtonToggleGroup getRoot() {
        return rootView;
    }

    public static PlayerControls bind(View rootView) {
        // The cast throws ClassCastException unless the view is a MaterialButtonToggleGroup, and a
        // button id absent under it leaves that field null.
        return new PlayerControls((MaterialButtonToggleGroup) rootView,
                rootView.findViewById(R.id.button_quality_auto),
                rootView.findViewById(R.id.button_quality_sd),
                rootView.findViewById(R.id.button_quality_hd),
                rootView.findViewById(R.id.button_quality_fhd));
    }
}
