/*
 * Passes the binding component, root view and local field count straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

public abstract class PlainBindingBase extends androidx.databinding.ViewDataBinding {
  public PlainBindingBase(Object _bindingComponent, View _root, int localFieldCount) {
    super(_bindingComponent, _root, localFieldCount);
  }
}
