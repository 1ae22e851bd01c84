package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class ChartPlaceholderBindingImpl extends ChartBaseBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Defaults to 0, so nothing is pending until invalidateAll is called.
    */
   public long dirtyFlags;

static {
      // A single view id, in slot 1.
      viewIdMap.put(2131363367, 1);
   }


public ChartPlaceholderBindingImpl(Object _bindingComponent, View _root, int _localFieldCount) {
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
      // Sets flag 1 under the lock, then calls requestRebind once the lock is released.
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
