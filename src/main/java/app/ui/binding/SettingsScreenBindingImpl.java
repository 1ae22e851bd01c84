/*
 * Concrete binding over PlainScreenBinding for a layout with no variables. A dirty-flag word
 * guarded by the instance lock is set to 1 by invalidateAll and cleared by executeBindings, which
 * touches no views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class SettingsScreenBindingImpl extends PlainScreenBinding {
   /**
    * Pairs thirteen view ids with slots 1 to 13 of a bindings array.
    */
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Starts at 0, so hasPendingBindings reports false until invalidateAll sets a flag.
    */
   public long dirtyFlags;

static {
      viewIdMap.put(2131362299, 1);
      viewIdMap.put(2131362147, 2);
      viewIdMap.put(2131362814, 3);
      viewIdMap.put(2131363366, 4);
      viewIdMap.put(2131362312, 5);
      viewIdMap.put(2131363458, 6);
      viewIdMap.put(2131363444, 7);
      viewIdMap.put(2131363443, 8);
      viewIdMap.put(2131363435, 9);
      viewIdMap.put(2131363436, 10);
      viewIdMap.put(2131363084, 11);
      viewIdMap.put(2131362815, 12);
      viewIdMap.put(2131362817, 13);
   }


/**
 * Calls neither setRootTag nor invalidateAll, so nothing is pending until a caller invalidates.
 */
public SettingsScreenBindingImpl(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any nonzero word counts as pending, so which bits are set does not matter here.
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      // Sets flag 1 under the lock, then calls requestRebind outside it.
      synchronized (this) {
         dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
         dirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object obj, int index) {
      // With no observable fields, no change notification triggers a rebind.
      return false;
   }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
