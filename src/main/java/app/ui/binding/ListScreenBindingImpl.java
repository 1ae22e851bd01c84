/*
 * Concrete binding for the list screen with no variables. Its only state is a dirty-flag word
 * guarded by the instance lock: invalidateAll sets it and requests a rebind, while executeBindings
 * just clears it and changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBindingImpl extends ListScreenBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * The constructor does not set this, so it stays 0 and hasPendingBindings reports false until
    * invalidateAll sets it to 1.
    */
   public long dirtyFlags;

static {
      viewIdMap.put(2131363731, 1);
      viewIdMap.put(2131363424, 2);
      viewIdMap.put(2131363421, 3);
      viewIdMap.put(2131363423, 4);
      viewIdMap.put(2131363391, 5);
      viewIdMap.put(2131363422, 6);
   }


/**
 * The views arrive already found, and this constructor neither tags the root nor calls
 * invalidateAll, so a new instance starts with nothing pending.
 */
public ListScreenBindingImpl(Object _bindingComponent, View _root, LinearLayout header, ConstraintLayout content, ImageView icon, RecyclerView list, TextView title, LinearLayout footer) {
      super(_bindingComponent, _root, header, content, icon, list, title, footer);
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

      // requestRebind is called after the synchronized block ends, so the lock is not held while
      // the rebind is scheduled.
      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      // Clearing under the same lock hasPendingBindings reads keeps the two consistent across
      // threads.
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object obj, int index) {
      // Returning false tells the base class that no observed field change needs a rebind.
      return false;
   }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
