/*
 * Concrete binding for a card with a list and a text label. It declares no variables, so its only
 * state is a dirty-flag word that invalidateAll sets to 1 and executeBindings clears, both under
 * the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerCardBindingImpl extends RecyclerCardBinding {
   /**
    * Pairs eleven view ids with slots 1 to 11; this constructor receives its two views directly
    * rather than looking them up.
    */
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Starts at 0, so hasPendingBindings is false until invalidateAll sets flag 1.
    */
   public long dirtyFlags;

static {
      viewIdMap.put(2131362566, 1);
      viewIdMap.put(2131362574, 2);
      viewIdMap.put(2131362578, 3);
      viewIdMap.put(2131362581, 4);
      viewIdMap.put(2131362583, 5);
      viewIdMap.put(2131363207, 6);
      viewIdMap.put(2131363658, 7);
      viewIdMap.put(2131363669, 8);
      viewIdMap.put(2131363639, 9);
      viewIdMap.put(2131363671, 10);
      viewIdMap.put(2131363422, 11);
   }


/**
 * invalidateAll is not called here, so a freshly built instance reports no pending bindings.
 */
public RecyclerCardBindingImpl(Object _bindingComponent, View _root, RecyclerView recyclerView, TextView textView) {
      super(_bindingComponent, _root, recyclerView, textView);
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

      // requestRebind runs only after the lock is released.
      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         // executeBindings only resets the word, because there are no variables to push into
         // views.
         dirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object obj, int index) {
      // Returning false means no field change ever asks for a rebind.
      return false;
   }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
