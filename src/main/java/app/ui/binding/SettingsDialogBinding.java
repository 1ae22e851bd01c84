/*
 * Inflates the settings dialog layout and checks that every required view is present, keeping the
 * close button, two groups, seven switches, five labels and a nested RemoteControlsBinding.
 * inflate walks the root's children with findChildViewById inside a labelled block. It then
 * descends into the checkBoxes child with a second labelled block and its own id_ variable, so a
 * missing view is reported against the right parent. Several views are only checked for presence
 * and not stored, and every lookup must succeed before the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.switchmaterial.SwitchMaterial;

import player.PlayerControls;

/**
 * Holds the settings dialog views; incRemoteControls is a nested RemoteControlsBinding built
 * during inflate.
 */
public final class SettingsDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root, cast to ConstraintLayout when the binding is built; getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public final AppCompatImageButton closeButton;

  public final Group headerGroup;

  /**
   * Built from the checkBoxes child and three CheckBox views found inside it, not from the root.
   */
  public final RemoteControlsBinding incRemoteControls;

  public final Group optionsGroup;

  public final SwitchMaterial switchOne;

  public final SwitchMaterial switchTwo;

  public final SwitchMaterial switchThree;

  public final SwitchMaterial switchFour;

  public final SwitchMaterial switchFive;

  public final SwitchMaterial switchSix;

  public final SwitchMaterial switchSeven;

  /**
   * Only five of the layout's text views are exposed, as labelOne to labelFive; the rest are
   * checked and then dropped.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public SettingsDialogBinding(ConstraintLayout rootView,
      AppCompatImageButton closeButton, Group headerGroup,
      RemoteControlsBinding incRemoteControls, Group optionsGroup,
      SwitchMaterial switchOne, SwitchMaterial switchTwo,
      SwitchMaterial switchThree, SwitchMaterial switchFour,
      SwitchMaterial switchFive, SwitchMaterial switchSix,
      SwitchMaterial switchSeven, TextView labelOne, TextView labelTwo,
      TextView labelThree, TextView labelFour, TextView labelFive) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerGroup = headerGroup;
    this.incRemoteControls = incRemoteControls;
    this.optionsGroup = optionsGroup;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.switchFive = switchFive;
    this.switchSix = switchSix;
    this.switchSeven = switchSeven;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static SettingsDialogBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the layout's root becomes rootView and the
    // caller must add it to a window or container.
    View rootView = inflater.inflate(2131558492, null, false);
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break missingId lands after this block. There id, still holding the last id tried, is
    // turned into a resource name for the thrown NullPointerException, so the order of the lookups
    // decides which missing view is named.
    missingId: {
      id = 2131362171;
      AppCompatImageButton closeButton = (AppCompatImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // dimCard, dimLayout and both guidelines must exist, but none of them is kept in the
      // binding.
      id = 2131362192;
      CardView dimCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dimCard == null) {
        break missingId;
      }

      id = 2131362286;
      ConstraintLayout dimLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dimLayout == null) {
        break missingId;
      }

      id = 2131362349;
      // A ConstraintLayout Group applies settings such as visibility to the views it references;
      // this one is kept as headerGroup.
      Group headerGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = 2131362585;
      Guideline leftGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = 2131362587;
      Guideline rightGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = 2131362709;
      // Kept as a plain View because it serves as the search root for the nested lookups and,
      // later, as the RemoteControlsBinding root.
      View checkBoxes = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkBoxes == null) {
        break missingId;
      }
      // id_ is kept separate from id so that a failure inside checkBoxes reports a child of
      // checkBoxes, resolved through checkBoxes' own resources.
      int id_;
      missingId_: {
        id_ = 2131362196;
        CheckBox autoDisable = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (autoDisable == null) {
          break missingId_;
        }

        id_ = 2131362197;
        CheckBox button_control = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (button_control == null) {
          break missingId_;
        }

        id_ = 2131362198;
        CheckBox beeps = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (beeps == null) {
          break missingId_;
        }

        // Cast only after the three checkboxes are found; if checkBoxes is not a ConstraintLayout,
        // this throws ClassCastException instead of the missing-view error.
        ConstraintLayout checkBoxesLayout = (ConstraintLayout) checkBoxes;

        // The title, the subtitle and both detail texts must exist inside checkBoxes, but none of
        // them is stored in either binding.
        id_ = 2131363576;
        TextView remoteControlsTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (remoteControlsTitle == null) {
          break missingId_;
        }

        id_ = 2131363577;
        TextView remoteControlsSubtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (remoteControlsSubtitle == null) {
          break missingId_;
        }

        id_ = 2131363776;
        TextView autoDisableDetails = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (autoDisableDetails == null) {
          break missingId_;
        }

        id_ = 2131363777;
        TextView buttonControlDetails = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(checkBoxes, id_);
        if (buttonControlDetails == null) {
          break missingId_;
        }

        // Built before the remaining root lookups, so it exists only once every child of
        // checkBoxes has been found.
        RemoteControlsBinding binding_checkBoxes = new RemoteControlsBinding(
            checkBoxesLayout, autoDisable, button_control, beeps);
        // From here on the code is still inside the missingId_ block but breaks out to missingId,
        // so a missing view is reported through id and rootView's resources, not through id_.
        id = 2131362710;
        View playerControls = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (playerControls == null) {
          break missingId;
        }

        // If PlayerControls.bind throws, inflate stops here, before the option group and switches
        // are looked up.
        PlayerControls.bind(playerControls);
        id = 2131362965;
        Group optionsGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (optionsGroup == null) {
          break missingId;
        }

        id = 2131362966;
        TextView remoteOptionsTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (remoteOptionsTitle == null) {
          break missingId;
        }

        // All seven switches must be present; a gap stops the lookups at the first missing switch
        // in this order.
        id = 2131363553;
        SwitchMaterial switchOne = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchOne == null) {
          break missingId;
        }

        id = 2131363554;
        SwitchMaterial switchTwo = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchTwo == null) {
          break missingId;
        }

        id = 2131363555;
        SwitchMaterial switchThree = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchThree == null) {
          break missingId;
        }

        id = 2131363556;
        SwitchMaterial switchFour = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchFour == null) {
          break missingId;
        }

        id = 2131363557;
        SwitchMaterial switchFive = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchFive == null) {
          break missingId;
        }

        id = 2131363558;
        SwitchMaterial switchSix = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchSix == null) {
          break missingId;
        }

        id = 2131363559;
        SwitchMaterial switchSeven = (SwitchMaterial) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (switchSeven == null) {
          break missingId;
        }

        id = 2131363596;
        // Presence check only: the TextView cast does not affect the null test, and the view is
        // not kept.
        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        id = 2131363602;
        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        id = 2131363604;
        TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (labelOne == null) {
          break missingId;
        }

        id = 2131363607;
        TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (labelTwo == null) {
          break missingId;
        }

        id = 2131363638;
        TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (labelThree == null) {
          break missingId;
        }

        // These three text views are also required but not stored.
        id = 2131363645;
        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        id = 2131363646;
        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        id = 2131363647;
        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        id = 2131363673;
        TextView labelFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (labelFour == null) {
          break missingId;
        }

        id = 2131363674;
        TextView labelFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (labelFive == null) {
          break missingId;
        }

        // The last required view, checked without a cast because only its presence matters.
        id = 2131363805;
        if (androidx.viewbinding.ViewBindings.findChildViewById(rootView, id) == null) {
          break missingId;
        }

        // Reached only after every lookup above succeeds; the root is cast to ConstraintLayout
        // here.
        return new SettingsDialogBinding((ConstraintLayout) rootView, closeButton, headerGroup,
            binding_checkBoxes, optionsGroup, switchOne, switchTwo, switchThree, switchFour,
            switchFive, switchSix, switchSeven, labelOne, labelTwo, labelThree,
            labelFour, labelFive);
      }
      // Reached only through break missingId_, so id_ names the child of checkBoxes that was not
      // found.
      String missingId = checkBoxes.getResources().getResourceName(id_);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached by any break missingId, whether from the outer block or from the root lookups nested
    // inside missingId_.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
