/*
 * Gives typed access to the play settings panel. inflate creates the layout and hands its root to
 * bind. bind builds the nested LabelBinding from the label_binding container first, then looks up
 * the switches, the remote display group and the buttons from the root and passes them to the
 * private constructor. The fields are final and set only in that constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalrilia.trainingapps.helper.R;
import player.PlayerControls;

/**
 * ViewBinding for the play settings panel (play_settings.xml).
 */
public final class PlaySettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LabelBinding labelBinding;
    public final SwitchMaterial videoRatioZoomSwitch;
    public final SwitchMaterial toggleTalterixSwitch;
    public final SwitchMaterial toggleMuteAllSwitch;
    public final SwitchMaterial toggleMuteMeSwitch;
    public final SwitchMaterial toggleImmersion;
    public final SwitchMaterial toggleSignage;
    public final SwitchMaterial toggleAvatar;
    public final Group remoteDisplayGroup;
    public final MaterialButton remoteDisplayButton;
    public final MaterialButton button;

    /**
     * The parameters are assigned by position, and most neighbours share a type (seven
     * SwitchMaterial in a row), so a swapped argument would compile and bind the wrong switch.
     */
    private PlaySettingsBinding(ConstraintLayout rootView, LabelBinding labelBinding, SwitchMaterial videoRatioZoomSwitch, SwitchMaterial toggleTalterixSwitch, SwitchMaterial toggleMuteAllSwitch, SwitchMaterial toggleMuteMeSwitch, SwitchMaterial toggleImmersion, SwitchMaterial toggleSignage, SwitchMaterial toggleAvatar, Group remoteDisplayGroup, MaterialButton remoteDisplayButton, MaterialButton button) {
        this.rootView = rootView;
        this.labelBinding = labelBinding;
        this.videoRatioZoomSwitch = videoRatioZoomSwitch;
        this.toggleTalterixSwitch = toggleTalterixSwitch;
        this.toggleMuteAllSwitch = toggleMuteAllSwitch;
        this.toggleMuteMeSwitch = toggleMuteMeSwitch;
        this.toggleImmersion = toggleImmersion;
        this.toggleSignage = toggleSignage;
        this.toggleAvatar = toggleAvatar;
        this.remoteDisplayGroup = remoteDisplayGroup;
        this.remoteDisplayButton = remoteDisplayButton;
        this.button = button;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PlaySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false here so that inflate returns the layout root and not the parent. The
        // root is then added by hand when asked.
        View root = inflater.inflate(R.layout.play_settings, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlaySettingsBinding bind(View rootView) {
        // The label block is looked up first because its inner views are searched only within
        // labelRoot. Its include inc_video_format is bound through PlayerControls.bind, and the
        // label view is found next to it.
        ConstraintLayout labelRoot = rootView.findViewById(R.id.label_binding);
        LabelBinding labelBinding = new LabelBinding(labelRoot,
                PlayerControls.bind(labelRoot.findViewById(R.id.inc_video_format)), labelRoot.findViewById(R.id.label));
        // The root is cast to ConstraintLayout, which throws ClassCastException for another root
        // type. Each findViewById result is stored as returned, so an id missing from the layout
        // leaves its field null.
        return new PlaySettingsBinding((ConstraintLayout) rootView, labelBinding,
                rootView.findViewById(R.id.video_ratio_zoom_switch),
                rootView.findViewById(R.id.toggle_talterix_switch),
                rootView.findViewById(R.id.toggle_mute_all_switch),
                rootView.findViewById(R.id.toggle_mute_me_switch),
                rootView.findViewById(R.id.toggle_immersion),
                rootView.findViewById(R.id.toggle_signage),
                rootView.findViewById(R.id.toggle_avatar),
                rootView.findViewById(R.id.remote_display_group),
                rootView.findViewById(R.id.remote_display_button),
                rootView.findViewById(R.id.button));
    }
}
