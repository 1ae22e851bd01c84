/*
 * Holds the views of a settings form as final fields of a plain ViewBinding whose root is a
 * ScrollView. bind fetches each child with findViewById and passes the results to the constructor
 * by position, and the constructor copies them into fields. Nothing checks for absent views, so a
 * missing id leaves a null field rather than throwing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * Fields are declared in name order, while the constructor and bind use layout order; match views
 * by name, not position, when editing.
 */
public final class SettingsFormBinding implements androidx.viewbinding.ViewBinding {
   /**
    * The root returned by getRoot; it is the same view passed to bind.
    */
   public final ScrollView rootScroll;
   public final Button resetButton;
   public final Button saveButton;
   /**
    * ConstraintLayout Group views: changing the visibility of one applies it to every view the
    * group references, so these switch whole sections at once.
    */
   public final Group groupAccount;
   public final Group groupProfile;
   public final EditText searchInput;
   /**
    * The three panels are ConstraintLayout containers passed at the start of their sections in the
    * constructor order.
    */
   public final ConstraintLayout panelBottom;
   public final ConstraintLayout panelMiddle;
   public final ConstraintLayout panelTop;
   /**
    * The iconPref fields are ImageViews whose constructor positions sit between pref labels; keep
    * them at those positions in bind.
    */
   public final ImageView iconPref1;
   /**
    * moreButton is an ImageButton, passed between iconPref3 and labelPref9.
    */
   public final ImageButton moreButton;
   public final TextView labelAddress;
   public final TextView labelEmail;
   public final TextView labelName;
   public final TextView labelPhone;
   public final TextView labelPref1;
   public final TextView labelPref10;
   public final TextView labelPref11;
   public final TextView labelPref12;
   public final TextView labelPref13;
   public final TextView labelPref14;
   public final TextView labelPref15;
   public final TextView labelPref16;
   public final TextView labelPref17;
   public final TextView labelPref18;
   public final TextView labelPref19;
   public final TextView labelPref2;
   public final TextView labelPref20;
   public final TextView labelPref21;
   public final TextView labelPref22;
   public final TextView labelPref23;
   public final TextView labelPref24;
   public final TextView labelPref3;
   public final TextView labelPref4;
   public final TextView labelPref5;
   public final TextView labelPref6;
   public final TextView labelPref7;
   public final TextView labelPref8;
   public final TextView labelPref9;
   /**
    * unitSpinner is the last constructor parameter and the last bind argument.
    */
   public final Spinner unitSpinner;
   public final ImageView iconPref2;
   public final ImageView iconPref3;
   public final ImageView iconPref4;
   public final ImageView iconPref5;
   public final ImageView iconProfile;
   /**
    * volumeSeekBar and toggleSwitch are the form's only SeekBar and Switch, passed near the end
    * between pref labels.
    */
   public final SeekBar volumeSeekBar;
   public final Switch toggleSwitch;

/**
 * Forty-seven parameters in layout order. Adding a view means inserting a parameter, an assignment
 * and a bind argument at matching positions, because neighbouring TextView parameters accept each
 * other's views without complaint.
 */
public SettingsFormBinding(ScrollView rootScroll, Button saveButton, Group groupProfile, Group groupAccount, ConstraintLayout panelTop, TextView labelName, TextView labelEmail, TextView labelPhone, TextView labelAddress, ImageView iconProfile, ConstraintLayout panelMiddle, TextView labelPref1, TextView labelPref2, ImageView iconPref1, TextView labelPref3, TextView labelPref4, ImageView iconPref2, TextView labelPref5, ConstraintLayout panelBottom, TextView labelPref6, TextView labelPref7, TextView labelPref8, ImageView iconPref3, ImageButton moreButton, TextView labelPref9, TextView labelPref10, TextView labelPref11, TextView labelPref12, Button resetButton, TextView labelPref13, TextView labelPref14, ImageView iconPref4, TextView labelPref15, TextView labelPref16, TextView labelPref17, TextView labelPref18, TextView labelPref19, TextView labelPref20, EditText searchInput, TextView labelPref21, ImageView iconPref5, TextView labelPref22, SeekBar volumeSeekBar, TextView labelPref23, Switch toggleSwitch, TextView labelPref24, Spinner unitSpinner) {
      this.rootScroll = rootScroll;
      this.saveButton = saveButton;
      this.groupProfile = groupProfile;
      this.groupAccount = groupAccount;
      this.panelTop = panelTop;
      this.labelName = labelName;
      this.labelEmail = labelEmail;
      this.labelPhone = labelPhone;
      this.labelAddress = labelAddress;
      this.iconProfile = iconProfile;
      this.panelMiddle = panelMiddle;
      this.labelPref1 = labelPref1;
      this.labelPref2 = labelPref2;
      this.iconPref1 = iconPref1;
      this.labelPref3 = labelPref3;
      this.labelPref4 = labelPref4;
      this.iconPref2 = iconPref2;
      this.labelPref5 = labelPref5;
      this.panelBottom = panelBottom;
      this.labelPref6 = labelPref6;
      this.labelPref7 = labelPref7;
      this.labelPref8 = labelPref8;
      this.iconPref3 = iconPref3;
      this.moreButton = moreButton;
      this.labelPref9 = labelPref9;
      this.labelPref10 = labelPref10;
      this.labelPref11 = labelPref11;
      this.labelPref12 = labelPref12;
      this.resetButton = resetButton;
      this.labelPref13 = labelPref13;
      this.labelPref14 = labelPref14;
      this.iconPref4 = iconPref4;
      this.labelPref15 = labelPref15;
      this.labelPref16 = labelPref16;
      this.labelPref17 = labelPref17;
      this.labelPref18 = labelPref18;
      this.labelPref19 = labelPref19;
      this.labelPref20 = labelPref20;
      // searchInput is taken between labelPref20 and labelPref21; bind passes it at that same
      // position.
      this.searchInput = searchInput;
      this.labelPref21 = labelPref21;
      this.iconPref5 = iconPref5;
      this.labelPref22 = labelPref22;
      this.volumeSeekBar = volumeSeekBar;
      this.labelPref23 = labelPref23;
      this.toggleSwitch = toggleSwitch;
      this.labelPref24 = labelPref24;
      this.unitSpinner = unitSpinner;
   }

   @Override
   public View getRoot() {
      // Returns the ScrollView, so callers that set the binding root as content get the whole
      // scrolling form.
      return this.rootScroll;
   }

   /** Binds fragment_my_equipment_details_v2, whose view ids carry the field names. */
   public static SettingsFormBinding bind(View rootView) {
      // Each findViewById result takes its type from the matching parameter, so a view with that
      // id but another class throws ClassCastException here. By contrast, two swapped TextView
      // arguments compile and bind silently to the wrong fields. The root cast to ScrollView
      // throws if the root is another class.
      return new SettingsFormBinding(
         (ScrollView) rootView, rootView.findViewById(R.id.saveButton),
         rootView.findViewById(R.id.groupProfile), rootView.findViewById(R.id.groupAccount),
         rootView.findViewById(R.id.panelTop), rootView.findViewById(R.id.labelName),
         rootView.findViewById(R.id.labelEmail), rootView.findViewById(R.id.labelPhone),
         rootView.findViewById(R.id.labelAddress), rootView.findViewById(R.id.iconProfile),
         rootView.findViewById(R.id.panelMiddle), rootView.findViewById(R.id.labelPref1),
         rootView.findViewById(R.id.labelPref2), rootView.findViewById(R.id.iconPref1),
         rootView.findViewById(R.id.labelPref3), rootView.findViewById(R.id.labelPref4),
         rootView.findViewById(R.id.iconPref2), rootView.findViewById(R.id.labelPref5),
         rootView.findViewById(R.id.panelBottom), rootView.findViewById(R.id.labelPref6),
         rootView.findViewById(R.id.labelPref7), rootView.findViewById(R.id.labelPref8),
         rootView.findViewById(R.id.iconPref3), rootView.findViewById(R.id.moreButton),
         rootView.findViewById(R.id.labelPref9), rootView.findViewById(R.id.labelPref10),
         rootView.findViewById(R.id.labelPref11), rootView.findViewById(R.id.labelPref12),
         rootView.findViewById(R.id.resetButton), rootView.findViewById(R.id.labelPref13),
         rootView.findViewById(R.id.labelPref14), rootView.findViewById(R.id.iconPref4),
         rootView.findViewById(R.id.labelPref15), rootView.findViewById(R.id.labelPref16),
         rootView.findViewById(R.id.labelPref17), rootView.findViewById(R.id.labelPref18),
         rootView.findViewById(R.id.labelPref19), rootView.findViewById(R.id.labelPref20),
         rootView.findViewById(R.id.searchInput), rootView.findViewById(R.id.labelPref21),
         rootView.findViewById(R.id.iconPref5), rootView.findViewById(R.id.labelPref22),
         rootView.findViewById(R.id.volumeSeekBar), rootView.findViewById(R.id.labelPref23),
         rootView.findViewById(R.id.toggleSwitch), rootView.findViewById(R.id.labelPref24),
         rootView.findViewById(R.id.unitSpinner));
   }
}
