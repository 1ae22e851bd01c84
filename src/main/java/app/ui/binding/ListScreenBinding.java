package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract holder for a list screen's views. All fields are final and set once from the
 * constructor, so a subclass must pass every view in.
 */
public abstract class ListScreenBinding extends androidx.databinding.ViewDataBinding {
   public static final int NONE;
   public final LinearLayout header;
   public final ConstraintLayout content;
   public final ImageView icon;
   public final RecyclerView list;
   public final TextView title;
   public final LinearLayout footer;

   static {
      // NONE is assigned here rather than inline, so it is not a compile-time constant and other
      // classes read it at run time.
      NONE = 0;
   }

/**
 * Passes 0 as the third superclass argument and stores each view as given, with no null check.
 */
public ListScreenBinding(Object _bindingComponent, View _root, LinearLayout header, ConstraintLayout content, ImageView icon, RecyclerView list, TextView title, LinearLayout footer) {
      super(_bindingComponent, _root, 0);
      this.header = header;
      this.content = content;
      this.icon = icon;
      this.list = list;
      this.title = title;
      this.footer = footer;
   }
}
