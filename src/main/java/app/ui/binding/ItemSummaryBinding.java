package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for an item summary layout. Only the root ConstraintLayout is kept; the other views are
 * looked up just to confirm they exist.
 */
public final class ItemSummaryBinding implements d4.a_2 {
   public final ConstraintLayout rootLayout;

public ItemSummaryBinding(ConstraintLayout rootLayout) {
      this.rootLayout = rootLayout;
   }

   @Override
   public View getRoot() {
      return this.rootLayout;
   }

   /**
    * Looks up each required view under rootView in a fixed order. The first lookup that returns
    * null ends the chain, and the method throws instead of returning a partial binding.
    */
   public static ItemSummaryBinding bind(View rootView) {
      // id always holds the id of the lookup in progress, so when a lookup fails it names the view
      // that was not found.
      int id = 2131362097;
      TextView titlePendingLabel = (TextView)d4.b_2.a(2131362097, rootView);
      if (titlePendingLabel != null) {
         id = 2131362099;
         TextView titleToPayLabel = (TextView)d4.b_2.a(2131362099, rootView);
         if (titleToPayLabel != null) {
            id = 2131362363;
            TextView balancePendingLabel = (TextView)d4.b_2.a(2131362363, rootView);
            if (balancePendingLabel != null) {
               id = 2131362364;
               ConstraintLayout balancePendingLayout = (ConstraintLayout)d4.b_2.a(2131362364, rootView);
               if (balancePendingLayout != null) {
                  id = 2131362366;
                  ImageView icoBalancePending = (ImageView)d4.b_2.a(2131362366, rootView);
                  if (icoBalancePending != null) {
                     id = 2131362368;
                     TextView balancePending = (TextView)d4.b_2.a(2131362368, rootView);
                     if (balancePending != null) {
                        id = 2131362384;
                        TextView balanceToPayLabel = (TextView)d4.b_2.a(2131362384, rootView);
                        if (balanceToPayLabel != null) {
                           id = 2131362385;
                           ConstraintLayout balanceToPayLayout = (ConstraintLayout)d4.b_2.a(2131362385, rootView);
                           if (balanceToPayLayout != null) {
                              id = 2131362386;
                              ImageView icoBalanceToPay = (ImageView)d4.b_2.a(2131362386, rootView);
                              if (icoBalanceToPay != null) {
                                 id = 2131362387;
                                 TextView balanceToPay = (TextView)d4.b_2.a(2131362387, rootView);
                                 if (balanceToPay != null) {
                                    // The cast assumes the root itself is a ConstraintLayout. Any
                                    // other root type throws ClassCastException before the
                                    // remaining lookups run.
                                    ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                                    id = 2131362743;
                                    ConstraintLayout creditExpiredLayout = (ConstraintLayout)d4.b_2.a(2131362743, rootView);
                                    if (creditExpiredLayout != null) {
                                       id = 2131362744;
                                       ImageView expiredCreditIcon = (ImageView)d4.b_2.a(2131362744, rootView);
                                       if (expiredCreditIcon != null) {
                                          id = 2131362745;
                                          TextView expiredCredit = (TextView)d4.b_2.a(2131362745, rootView);
                                          if (expiredCredit != null) {
                                             id = 2131362746;
                                             TextView expiredCreditLabel = (TextView)d4.b_2.a(2131362746, rootView);
                                             if (expiredCreditLabel != null) {
                                                id = 2131362750;
                                                ImageView forward = (ImageView)d4.b_2.a(2131362750, rootView);
                                                if (forward != null) {
                                                   id = 2131362766;
                                                   // Divider views are checked only as plain View, so
                                                   // their concrete type is not constrained.
                                                   View horizontalLine = d4.b_2.a(2131362766, rootView);
                                                   if (horizontalLine != null) {
                                                      id = 2131362770;
                                                      View horizontalLine3 = d4.b_2.a(2131362770, rootView);
                                                      if (horizontalLine3 != null) {
                                                         id = 2131362772;
                                                         View horizontalLineCredit = d4.b_2.a(2131362772, rootView);
                                                         if (horizontalLineCredit != null) {
                                                            id = 2131363914;
                                                            ConstraintLayout title = (ConstraintLayout)d4.b_2.a(2131363914, rootView);
                                                            if (title != null) {
                                                               return new ItemSummaryBinding(rootLayout);
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a lookup returned null. getResourceName turns the saved numeric id into
      // a readable resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      // Throws NullPointerException rather than returning null, so a caller never receives a
      // binding with absent views.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
