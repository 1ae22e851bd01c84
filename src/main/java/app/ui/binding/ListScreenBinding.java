/*
 * Abstract data binding for a list screen that holds a header, a content ConstraintLayout, an
 * icon, a RecyclerView, a title and a footer. A static inflate builds the ListScreenBindingImpl
 * subclass straight from a LayoutInflater: it creates the view tree, attaches it if asked, then
 * fetches each child with findViewById and passes them to the constructor in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends androidx.databinding.ViewDataBinding {
   public static final int NONE;
   public final LinearLayout header;
   public final ConstraintLayout screenTrainingBackgroundListRankLinearLayout;
   public final ImageView icon;
   public final RecyclerView list;
   public final TextView title;
   public final LinearLayout footer;

   static {
      NONE = 0;
   }

public ListScreenBinding(Object _bindingComponent, View _root, LinearLayout header, ConstraintLayout content, ImageView icon, RecyclerView list, TextView title, LinearLayout footer) {
      super(_bindingComponent, _root, 0);
      this.header = header;
      this.screenTrainingBackgroundListRankLinearLayout = content;
      this.icon = icon;
      this.list = list;
      this.title = title;
      this.footer = footer;
   }

   /** Inflates screen_training_fragment_rank and binds its views as the binder mapper does. */
   public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false returns the layout's own root rather than parent,
      // which the LinearLayout cast below needs; the view is attached by hand afterwards instead.
      View root = inflater.inflate(R.layout.screen_training_fragment_rank, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true.
         parent.addView(root);
      }
      // The root is cast to LinearLayout and passed both as the binding root and as header;
      // findViewById returns null for an absent id, which leaves that field null.
      return new ListScreenBindingImpl(null, root, (LinearLayout) root,
            root.findViewById(R.id.id_7f0a063f), root.findViewById(R.id.id_7f0a065d),
            root.findViewById(R.id.id_7f0a065e), root.findViewById(R.id.id_7f0a065f),
            root.findViewById(R.id.id_7f0a0793));
   }
}
