/*
 * Abstract data-binding base without view fields; its constructor forwards all three arguments to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

public abstract class HeaderBinding extends androidx.databinding.ViewDataBinding {
public HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }
}
