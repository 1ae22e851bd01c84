/*
 * Holds the views of one statistics row and two data binding variables for a subclass to apply.
 * The data binding runtime hands each variable to setVariable, which stores it in a protected
 * field and then calls the matching no-argument hook, so the subclass reads the field rather than
 * a parameter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrilia.content.VideoSection;

/**
 * Base of the statistics row binding (layout/include_map_search_result_statistics): distance,
 * duration and elevation, each a value and a unit, and the two variables highlighted (id 8) and
 * videoSection (id 18) that SectionStatsBinding reads.
 */
public abstract class CardStatsBinding extends androidx.databinding.ViewDataBinding {
   public final ConstraintLayout rootLayout;
   public final TextView distanceText;
   public final TextView distanceUnitText;
   public final TextView durationText;
   public final TextView durationUnitText;
   public final TextView elevationText;
   public final TextView elevationUnitText;
   protected Boolean mHighlighted;
   protected VideoSection mVideoSection;

   public CardStatsBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout, TextView distanceText, TextView distanceUnitText, TextView durationText, TextView durationUnitText, TextView elevationText, TextView elevationUnitText) {
      // The final 0 is the count of local observable fields, so this base registers no observables
      // of its own.
      super(_bindingComponent, _root, 0);
      this.rootLayout = rootLayout;
      this.distanceText = distanceText;
      this.distanceUnitText = distanceUnitText;
      this.durationText = durationText;
      this.durationUnitText = durationUnitText;
      this.elevationText = elevationText;
      this.elevationUnitText = elevationUnitText;
   }

   public abstract void setSelected();

   public abstract void setVideoSection();

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // The value is stored before setSelected runs, because the hook takes no argument and can
      // only read mHighlighted; a null variable is stored as null, and a value of the wrong type
      // throws ClassCastException.
      if (variableId == 8) {
         mHighlighted = (Boolean) variable;
         setSelected();
         return true;
      }
      if (variableId == 18) {
         mVideoSection = (VideoSection) variable;
         setVideoSection();
         return true;
      }
      // Returning false for any other id tells the caller that this layout does not use that
      // variable.
      return false;
   }
}
