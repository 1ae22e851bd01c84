package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.highsoft.highcharts.core.HIChartView;

public final class ChartCardBindingImpl extends ChartCardBinding {
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Starts at -1, with every bit set, so hasPendingBindings is true from construction until
    * executeBindings clears it.
    */
   public long dirtyFlags = -1L;

static {
      viewIdMap.put(2131362566, 1);
      viewIdMap.put(2131362574, 2);
      viewIdMap.put(2131362816, 3);
      viewIdMap.put(2131362624, 4);
   }


/**
 * Five slots. Index 0 is the root ConstraintLayout, 1 and 2 are guidelines, 3 is the title and 4
 * is the chart.
 */
public ChartCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // the layout's views are looked up once and handed to the constructor below
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
   }

   /**
    * Index 4 is passed as chartView and index 3 as chartTitle. The guideline casts still throw if
    * those slots hold another type.
    */
   private ChartCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(
         bindingComponent,
         root,
         (HIChartView)bindings[4],
         (TextView)bindings[3]
      );
      Guideline guideStart = (Guideline)bindings[1];
      Guideline guideEnd = (Guideline)bindings[2];
      ((ConstraintLayout)bindings[0]).setTag(null);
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
         // invalidateAll sets flag 2 here rather than 1. Any nonzero value makes
         // hasPendingBindings return true.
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
