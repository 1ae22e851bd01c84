/*
 * Holds the root ConstraintLayout and the FragmentContainerView inside it, both passed in by the
 * caller; getRoot returns the root, not the container.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

public final class ContainerFragmentBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final FragmentContainerView containerFragment;

  public ContainerFragmentBinding(ConstraintLayout rootView,
      FragmentContainerView containerFragment) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
