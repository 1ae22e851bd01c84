/*
 * Checks that a view holds three required children (a container, a pie progress view and a time
 * label) and wraps the view in a binding that exposes only its root ConstraintLayout. bind looks
 * up the children in order inside a labelled block. The first one not found breaks out with id
 * still holding its id, which becomes a resource name in the thrown NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrilia.trainingapps.helper.ui.MultiplayersPieProgress;

public final class MultiplayersProgressBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public MultiplayersProgressBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static MultiplayersProgressBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = 2131363077;
      ConstraintLayout multiplayersCountContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (multiplayersCountContainer == null) {
        break missingId;
      }

      id = 2131363713;
      MultiplayersPieProgress multiplayersProgress = (MultiplayersPieProgress) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (multiplayersProgress == null) {
        break missingId;
      }

      id = 2131363715;
      TextView multiplayersTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (multiplayersTime == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new MultiplayersProgressBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
