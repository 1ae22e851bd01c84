package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class HeaderBindingImpl extends HeaderBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Starts at 0, so hasPendingBindings is false until invalidateAll runs.
    */
   public long dirtyFlags;

static {
      // Three view ids, in slots 1 to 3.
      viewIdMap.put(2131363753, 1);
      viewIdMap.put(2131363754, 2);
      viewIdMap.put(2131363755, 3);
   }


public HeaderBindingImpl(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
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
         // Sets flag 1; requestRebind is called only after the lock is released.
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
