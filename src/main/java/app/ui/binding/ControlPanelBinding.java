/*
 * Declares the data binding for the control_panel layout: eight view references plus a public
 * viewModel field, with setViewModel left to a subclass. inflate builds the view tree, finds each
 * child by id, hands them to ControlPanelBindingImpl and calls invalidateAll so that a first
 * rebind is scheduled. The superclass is told about three locally observed fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel;

public abstract class ControlPanelBinding extends androidx.databinding.ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final ImageButton closeButton;

  public final ConstraintLayout actionsLayout;

  public final ProgressBar progressBar;

  public final RecyclerView itemsList;

  /**
   * Nothing in this class writes it, so it is null until it is assigned elsewhere.
   */
  public MapModeViewModel viewModel;

  public ControlPanelBinding(Object _bindingComponent, View _root, TextView titleView,
      TextView subtitleView, MaterialButton primaryButton, MaterialButton secondaryButton,
      ImageButton closeButton, ConstraintLayout actionsLayout, ProgressBar progressBar,
      RecyclerView itemsList) {
    super(_bindingComponent, _root, 3);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.closeButton = closeButton;
    this.actionsLayout = actionsLayout;
    this.progressBar = progressBar;
    this.itemsList = itemsList;
  }

  public abstract void setViewModel(MapModeViewModel viewModel);

  /** Inflates control_panel and binds its views; the first rebind reads the view model then set. */
  public static ControlPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_panel, parent, attachToParent);
    // With attachToParent true, LayoutInflater.inflate returns parent itself, so the newly added
    // view is taken as parent's last child; this path needs a non-null parent.
    if (attachToParent) {
      root = parent.getChildAt(parent.getChildCount() - 1);
    }
    // findViewById returns null for an id that is not in the inflated tree, and that null is
    // passed on unchecked as the field value.
    ControlPanelBinding binding = new ControlPanelBindingImpl(null, root,
        root.findViewById(R.id.title_view), root.findViewById(R.id.subtitle_view),
        root.findViewById(R.id.primary_button), root.findViewById(R.id.secondary_button),
        root.findViewById(R.id.close_button), root.findViewById(R.id.actions_layout),
        root.findViewById(R.id.progress_bar), root.findViewById(R.id.items_list));
    binding.invalidateAll();
    return binding;
  }
}
