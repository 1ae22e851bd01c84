/*
 * Holds fixed references to the views of one control item under a root ConstraintLayout: text
 * views, a content layout, a divider, and expand, edit and delete buttons. The caller supplies
 * every view; the constructor only stores them, and getRoot returns rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ControlItemBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView nameView;

  public final ConstraintLayout contentLayout;

  public final ImageButton expandButton;

  public final TextView valueView;

  public final View divider;

  public final TextView labelView;

  public final ImageButton editButton;

  public final ImageButton deleteButton;

  public final TextView statusView;

  /**
   * No argument is checked, so a null passed here stays null in the matching public field.
   */
  public ControlItemBinding(ConstraintLayout rootView, TextView nameView,
      ConstraintLayout contentLayout, ImageButton expandButton,
      TextView valueView, View divider, TextView labelView,
      ImageButton editButton, ImageButton deleteButton,
      TextView statusView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.contentLayout = contentLayout;
    this.expandButton = expandButton;
    this.valueView = valueView;
    this.divider = divider;
    this.labelView = labelView;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.statusView = statusView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
