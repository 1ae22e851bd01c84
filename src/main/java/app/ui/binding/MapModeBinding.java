/*
 * Declares the data binding for the map_mode layout: four view references and the view model.
 * setViewModel and the rebind logic live in MapModeBindingImpl, which switches progressBar between
 * visible and gone from the view model's isLoadingData value. inflate creates the view tree, looks
 * up each child by id, builds a MapModeBindingImpl and calls invalidateAll, which sets the
 * full-rebind flag and requests a rebind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel;

public abstract class MapModeBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Written by MapModeBindingImpl.setViewModel; while it is null, a rebind treats the loading
   * state as false and hides progressBar.
   */
  public MapModeViewModel viewModel;

  public final ConstraintLayout layout;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  public MapModeBinding(Object _bindingComponent, View _root, ConstraintLayout layout,
      ProgressBar progressBar, RecyclerView recyclerView, TextView titleView) {
    // The 1 matches the single local field id, 0, that MapModeBindingImpl.onFieldChange routes to
    // the isLoadingData observer.
    super(_bindingComponent, _root, 1);
    this.layout = layout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(MapModeViewModel viewModel);

  /** Inflates map_mode and binds its views; the first rebind reads the view model then set. */
  public static MapModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_mode, parent, attachToParent);
    if (attachToParent) {
      root = parent.getChildAt(parent.getChildCount() - 1);
    }
    MapModeBinding binding = new MapModeBindingImpl(null, root, root.findViewById(R.id.layout),
        root.findViewById(R.id.progress_bar), root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.title_view));
    binding.invalidateAll();
    return binding;
  }
}
