/*
 * Holds the views of the progress_overlay layout under a root ConstraintLayout: a progress bar,
 * title and subtitle text, an icon and a body layout. inflate creates the layout detached and
 * finds each child by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressOverlayBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final TextView titleView;

  public final ImageView iconView;

  public final ConstraintLayout bodyLayout;

  public final TextView subtitleView;

  public ProgressOverlayBinding(ConstraintLayout rootView,
      ProgressBar progressBar, TextView titleView, ImageView iconView,
      ConstraintLayout bodyLayout, TextView subtitleView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.iconView = iconView;
    this.bodyLayout = bodyLayout;
    this.subtitleView = subtitleView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ProgressOverlayBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root itself, unattached, so the
    // caller must add getRoot to a container.
    View root = inflater.inflate(R.layout.progress_overlay, null, false);
    // The lookups are not checked, so an id missing from the layout leaves its field null.
    return new ProgressOverlayBinding((ConstraintLayout) root,
        root.findViewById(R.id.progress_bar), root.findViewById(R.id.title_view),
        root.findViewById(R.id.icon_view), root.findViewById(R.id.body_layout),
        root.findViewById(R.id.subtitle_view));
  }
}
