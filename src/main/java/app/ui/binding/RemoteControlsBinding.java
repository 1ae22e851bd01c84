package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The remote controls block of the settings dialog (layout remote_controls, included there as
 * incRemoteControls): its three check boxes.
 */
public final class RemoteControlsBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox autoDisable;

  public final CheckBox buttonControl;

  public final CheckBox beeps;

  public RemoteControlsBinding(ConstraintLayout rootView, CheckBox autoDisable,
      CheckBox buttonControl, CheckBox beeps) {
    this.rootView = rootView;
    this.autoDisable = autoDisable;
    this.buttonControl = buttonControl;
    this.beeps = beeps;
  }

  @Override
  public final ConstraintLayout getRoot() {
    return rootView;
  }
}
