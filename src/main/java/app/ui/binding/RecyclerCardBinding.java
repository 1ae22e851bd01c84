/*
 * Abstract binding exposing a RecyclerView and a TextView as final fields, set once by the
 * constructor, which registers 0 observable local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerCardBinding extends androidx.databinding.ViewDataBinding {
   public final RecyclerView itemList;
   public final TextView emptyText;

public RecyclerCardBinding(Object _bindingComponent, View _root, RecyclerView itemList, TextView emptyText) {
      super(_bindingComponent, _root, 0);
      this.itemList = itemList;
      this.emptyText = emptyText;
   }
}
