/*
 * Abstract binding holding a confirm button and a message label as final fields, assigned once by
 * the constructor, which registers 0 observable local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class DialogButtonsBinding extends androidx.databinding.ViewDataBinding {
   public final Button confirmButton;
   public final TextView messageText;

public DialogButtonsBinding(Object _bindingComponent, View _root, Button confirmButton, TextView messageText) {
      super(_bindingComponent, _root, 0);
      this.confirmButton = confirmButton;
      this.messageText = messageText;
   }
}
