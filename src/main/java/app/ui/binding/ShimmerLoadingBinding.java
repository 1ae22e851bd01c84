/*
 * Validates that a shimmer placeholder contains nine required children, then keeps four of them
 * plus the root. bind looks each child up by id in a fixed order and remembers the current id, so
 * the first missing one is named in the thrown exception. One child is also passed to
 * MultiplayersProgressBinding.bind along the way.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLoadingBinding implements androidx.viewbinding.ViewBinding {
   public final ShimmerFrameLayout shimmerRoot;
   public final ImageView avatarImage;
   public final ImageView iconImage;
   public final TextView subtitleText;
   public final TextView titleText;

/**
 * The parameter order puts titleText before subtitleText, the reverse of the field order, and bind
 * passes them in parameter order.
 */
public ShimmerLoadingBinding(ShimmerFrameLayout rootView, ImageView avatarImage, ImageView iconImage, TextView titleText, TextView subtitleText) {
      this.shimmerRoot = rootView;
      this.avatarImage = avatarImage;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @Override
   public View getRoot() {
      return this.shimmerRoot;
   }

   public static ShimmerLoadingBinding bind(View rootView) {
      // Example: if the group is found but the next view is not, id is 2131362715 when the chain
      // falls through, and that resource is named in the message.
      int id = 2131362209;
      Group group = (Group)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362209);
      if (group != null) {
         id = 2131362715;
         View content = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362715);
         if (content != null) {
            // The nested binding's result is not stored; anything it throws leaves this method
            // before the later views are checked.
            MultiplayersProgressBinding.bind(content);
            id = 2131362960;
            TextView statusText = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362960);
            if (statusText != null) {
               id = 2131363610;
               TextView tvMessage = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363610);
               if (tvMessage != null) {
                  id = 2131363851;
                  ImageView avatarImage = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363851);
                  if (avatarImage != null) {
                     id = 2131363852;
                     ImageView iconImage = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363852);
                     if (iconImage != null) {
                        id = 2131363854;
                        TextView titleText = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363854);
                        if (titleText != null) {
                           id = 2131363858;
                           TextView subtitleText = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363858);
                           if (subtitleText != null) {
                              id = 2131363893;
                              // Looked up as a plain View with no cast, so only its presence is
                              // checked.
                              View topLeftLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363893);
                              if (topLeftLabel != null) {
                                 // The root is cast to ShimmerFrameLayout only here, after every
                                 // child is found; another root class throws ClassCastException.
                                 return new ShimmerLoadingBinding((ShimmerFrameLayout)rootView, avatarImage, iconImage, titleText, subtitleText);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName throws Resources.NotFoundException if the remembered id is not in the
      // app's resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
