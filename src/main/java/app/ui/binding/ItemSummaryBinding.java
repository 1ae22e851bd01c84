/*
 * Checks that a ConstraintLayout row contains each view it needs, then wraps the root in a
 * ViewBinding. bind looks up nineteen required children by id in a fixed order and keeps the id
 * being searched in a local, so the first missing view can be named in the exception. Only the
 * root layout is stored. The other children are fetched just to prove they exist, and the binding
 * keeps none of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Immutable holder whose single field is final and set once, so a binding cannot be pointed at a
 * different root later.
 */
public final class ItemSummaryBinding implements androidx.viewbinding.ViewBinding {
   public final ConstraintLayout rootLayout;

/**
 * The constructor checks nothing; bind is the path that confirms the required children exist
 * before building an instance.
 */
public ItemSummaryBinding(ConstraintLayout rootLayout) {
      this.rootLayout = rootLayout;
   }

   /**
    * Returns the same layout the constructor received, which is the view callers attach or use as
    * content.
    */
   @Override
   public View getRoot() {
      return this.rootLayout;
   }

   /**
    * Returns a binding only when all nineteen lookups succeed; the first null result skips every
    * later check and falls through to the throw at the end.
    */
   public static ItemSummaryBinding bind(View rootView) {
      // id is updated just before each lookup, so on failure it holds the id of the view that was
      // not found. For example, if the first two lookups succeed and the third returns null, id is
      // 2131362363 and the exception names that resource.
      int id = 2131362097;
      // findChildViewById returns null when no child has the id; if a view with the id exists but
      // has another class, the cast throws ClassCastException instead of the missing-view
      // exception.
      TextView titlePendingLabel = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362097);
      if (titlePendingLabel != null) {
         id = 2131362099;
         TextView titleToPayLabel = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362099);
         if (titleToPayLabel != null) {
            id = 2131362363;
            TextView balancePendingLabel = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362363);
            if (balancePendingLabel != null) {
               id = 2131362364;
               ConstraintLayout balancePendingLayout = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362364);
               if (balancePendingLayout != null) {
                  id = 2131362366;
                  ImageView icoBalancePending = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362366);
                  if (icoBalancePending != null) {
                     id = 2131362368;
                     TextView balancePending = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362368);
                     if (balancePending != null) {
                        id = 2131362384;
                        TextView balanceToPayLabel = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362384);
                        if (balanceToPayLabel != null) {
                           id = 2131362385;
                           ConstraintLayout balanceToPayLayout = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362385);
                           if (balanceToPayLayout != null) {
                              id = 2131362386;
                              ImageView icoBalanceToPay = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362386);
                              if (icoBalanceToPay != null) {
                                 id = 2131362387;
                                 TextView balanceToPay = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362387);
                                 if (balanceToPay != null) {
                                    // The root is cast only after the first ten children are
                                    // found; a root that is not a ConstraintLayout throws
                                    // ClassCastException here, not the missing-view exception.
                                    ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                                    id = 2131362743;
                                    ConstraintLayout creditExpiredLayout = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362743);
                                    if (creditExpiredLayout != null) {
                                       id = 2131362744;
                                       ImageView expiredCreditIcon = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362744);
                                       if (expiredCreditIcon != null) {
                                          id = 2131362745;
                                          TextView expiredCredit = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362745);
                                          if (expiredCredit != null) {
                                             id = 2131362746;
                                             TextView expiredCreditLabel = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362746);
                                             if (expiredCreditLabel != null) {
                                                id = 2131362750;
                                                ImageView forward = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362750);
                                                if (forward != null) {
                                                   id = 2131362766;
                                                   // The three line views are looked up as plain View
                                                   // with no cast, so any view class carrying these ids
                                                   // passes the check.
                                                   View horizontalLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362766);
                                                   if (horizontalLine != null) {
                                                      id = 2131362770;
                                                      View horizontalLine3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362770);
                                                      if (horizontalLine3 != null) {
                                                         id = 2131362772;
                                                         View horizontalLineCredit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362772);
                                                         if (horizontalLineCredit != null) {
                                                            id = 2131363914;
                                                            ConstraintLayout title = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363914);
                                                            if (title != null) {
                                                               // Reached only when every lookup above succeeded;
                                                               // the returned binding keeps just the root.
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

      // getResourceName turns the remembered id into its full package:type/entry name; an id
      // absent from the app's resources makes it throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      // Callers see a NullPointerException whose message is the fixed prefix followed by that
      // resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
