package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class DialogButtonsBindingImpl extends DialogButtonsBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Starts at -1, with every bit set, so hasPendingBindings reports true from construction until
    * executeBindings clears it.
    */
   public long dirtyFlags = -1L;

static {
      // Four view ids mapped to slots 1 to 4, shared by all instances.
      viewIdMap.put(2131362651, 1);
      viewIdMap.put(2131363657, 2);
      viewIdMap.put(2131363656, 3);
      viewIdMap.put(2131362161, 4);
   }


/**
 * Requests a 5-entry array. Index 0 is cast to NestedScrollView and indexes 1 to 4 to the views
 * below.
 */
public DialogButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // the layout's views are looked up once and handed to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
   }

   /**
    * Index 4 becomes confirmButton and index 3 becomes messageText. Each cast throws
    * ClassCastException if the slot holds another view type.
    */
   private DialogButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(
         bindingComponent,
         root,
         (Button)bindings[4],
         (TextView)bindings[3]
      );
      ImageView icon = (ImageView)bindings[1];
      TextView heading = (TextView)bindings[2];
      ((NestedScrollView)bindings[0]).setTag(null);
      // setRootTag gets the root before invalidateAll runs, and invalidateAll runs last, after
      // every field is assigned.
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object obj, int index) {
      return false;
   }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
