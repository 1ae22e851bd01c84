package app.ui.binding;

import android.view.View;

/**
 * Declares no views and passes every argument straight to the superclass.
 */
public abstract class ChartBaseBinding extends O1.h_2 {
public ChartBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }
}
