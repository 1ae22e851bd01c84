/*
 * Plain view binding holding a root ConstraintLayout and a search EditText; getRoot returns the
 * layout, and callers build it from views they already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SearchBarBinding implements androidx.viewbinding.ViewBinding {
   public final ConstraintLayout rootLayout;
   public final EditText searchInput;

public SearchBarBinding(ConstraintLayout rootLayout, EditText searchInput) {
      this.rootLayout = rootLayout;
      this.searchInput = searchInput;
   }

   @Override
   public View getRoot() {
      return this.rootLayout;
   }
}
