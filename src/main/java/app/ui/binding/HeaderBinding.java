package app.ui.binding;

import android.view.View;

public abstract class HeaderBinding extends O1.h_2 {
public HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }
}
