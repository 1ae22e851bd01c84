package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding whose root is a ShimmerFrameLayout. It keeps four child views; the others are only
 * checked for presence.
 */
public final class ShimmerLoadingBinding implements d4.a_2 {
   public final ShimmerFrameLayout shimmerRoot;
   public final ImageView avatarImage;
   public final ImageView iconImage;
   public final TextView subtitleText;
   public final TextView titleText;

/**
 * rootView is stored as shimmerRoot and is what getRoot returns.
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

   /**
    * Stops at the first absent view and throws, never returning a partial binding. id tracks the
    * lookup in progress so the message names the missing view.
    */
   public static ShimmerLoadingBinding bind(View rootView) {
      int id = 2131362209;
      Group group = (Group)d4.b_2.a(2131362209, rootView);
      if (group != null) {
         id = 2131362715;
         View content = d4.b_2.a(2131362715, rootView);
         if (content != null) {
            // The nested layout is passed to its own bind, and the returned binding is not kept.
            MultiplayersProgressBinding.bind(content);
            id = 2131362960;
            TextView statusText = (TextView)d4.b_2.a(2131362960, rootView);
            if (statusText != null) {
               id = 2131363610;
               TextView tvMessage = (TextView)d4.b_2.a(2131363610, rootView);
               if (tvMessage != null) {
                  id = 2131363851;
                  ImageView avatarImage = (ImageView)d4.b_2.a(2131363851, rootView);
                  if (avatarImage != null) {
                     id = 2131363852;
                     ImageView iconImage = (ImageView)d4.b_2.a(2131363852, rootView);
                     if (iconImage != null) {
                        id = 2131363854;
                        TextView titleText = (TextView)d4.b_2.a(2131363854, rootView);
                        if (titleText != null) {
                           id = 2131363858;
                           TextView subtitleText = (TextView)d4.b_2.a(2131363858, rootView);
                           if (subtitleText != null) {
                              id = 2131363893;
                              View topLeftLabel = d4.b_2.a(2131363893, rootView);
                              if (topLeftLabel != null) {
                                 // The root cast assumes a ShimmerFrameLayout; any other root type
                                 // throws ClassCastException.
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

      // Builds the message from the resource name of the id that was not found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
