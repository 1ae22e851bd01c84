package app.ui.binding;

import android.view.View;

/**
 * Abstract data-binding base with no fields of its own; the constructor passes its arguments
 * straight to ViewDataBinding.
 */
public abstract class PlainScreenBinding extends androidx.databinding.ViewDataBinding {
public PlainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }
}
