/*
 * Builds the map screen binding from a ConstraintLayout root. The public constructor has
 * mapBindings collect views into an eleven-slot array using viewIdMap. The private constructor
 * casts them into the superclass fields, tags the root and marks everything dirty. With no
 * variables, executeBindings only resets the dirty word, so a rebind does no view work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.maps.MapView;

public final class MapScreenBindingImpl extends MapScreenBinding {
   /**
    * Pairs ten view ids with slots 1 to 10 of the bindings array; slot 0 holds the root
    * ConstraintLayout.
    */
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings is true until executeBindings runs.
    */
   public long dirtyFlags = -1L;

static {
      viewIdMap.put(2131362566, 1);
      viewIdMap.put(2131362574, 2);
      viewIdMap.put(2131362235, 3);
      viewIdMap.put(2131362834, 4);
      viewIdMap.put(2131362837, 5);
      viewIdMap.put(2131362751, 6);
      viewIdMap.put(2131363414, 7);
      viewIdMap.put(2131362652, 8);
      viewIdMap.put(2131362666, 9);
      viewIdMap.put(2131362667, 10);
   }


public MapScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // the layout's views are looked up once and handed to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdMap));
   }

   /**
    * Slot numbers must match viewIdMap. For example, startIcon is read from slot 8, the view whose
    * id is paired with 8. A view of another class in a slot throws ClassCastException.
    */
   private MapScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(
         bindingComponent,
         root,
         (ImageView)bindings[8],
         (ImageView)bindings[9],
         (ImageView)bindings[10],
         (ImageButton)bindings[6],
         (MapView)bindings[4],
         (org.osmdroid.views.MapView)bindings[5],
         (ImageButton)bindings[7]
      );
      FrameLayout mapFrame = (FrameLayout)bindings[3];
      Guideline guideStart = (Guideline)bindings[1];
      Guideline guideEnd = (Guideline)bindings[2];
      ((ConstraintLayout)bindings[0]).setTag(null);
      this.setRootTag(root);
      // The field starts at -1 and this call replaces it with 2, so hasPendingBindings stays true
      // until executeBindings writes 0.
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
         // Sets flag 2 under the lock, then calls requestRebind outside it.
         dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         // Writing 0 makes hasPendingBindings false until the next invalidateAll.
         dirtyFlags = 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object obj, int index) {
      // No observable fields are registered, so no change notification leads to a rebind.
      return false;
   }

    /** This layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
