package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.maps.MapView;

/**
 * Built on the MapScreenBinding fields, with the same view ids and slot layout as
 * MapScreenBindingImpl.
 */
public final class MapSheetBindingImpl extends MapScreenBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * -1 makes hasPendingBindings true from construction until executeBindings clears it.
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


/**
 * Reads 11 entries, and the private constructor uses indexes 0 to 10.
 */
public MapSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // the layout's views are looked up once and handed to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdMap));
   }

   /**
    * Argument order must follow MapScreenBinding's constructor: three icons, locate button, Google
    * map, osmdroid map, then zoom button.
    */
   private MapSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
      // invalidateAll is called last, after the superclass fields and the root are set up.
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
