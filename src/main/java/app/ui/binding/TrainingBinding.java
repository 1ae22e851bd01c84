/*
 * Holds every view of the map-mode training layout and its one data binding variable, the training
 * view model. A subclass passes all views to the constructor, which stores them in public final
 * fields for callers to reach directly. The runtime hands the model to setVariable under id 20,
 * which forwards it to the abstract setViewModel. The subclass is then responsible for storing it
 * in the protected viewModel field and updating the views. The superclass is told of two local
 * observable slots, which the subclass can fill with the model's observable data.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel;

/**
 * Base of the map-mode training layout's binding (layout/fragment_map_mode_training): the views
 * in the order MapModeTrainingBinding hands them in, and the viewModel variable (id 20) that the
 * binding reads.
 */
public abstract class TrainingBinding extends androidx.databinding.ViewDataBinding {
   /**
    * The fields follow the constructor's parameter order one for one. Long runs of same-typed
    * parameters, such as the TextView block from tvAltitude to tvWindSpeed, mean that a reordered
    * argument compiles yet binds the wrong view, so any added or removed view must change the
    * parameter list, the assignments and the subclass's call together.
    */
   public final ImageButton btnControlAutomatic;
   public final ImageButton btnDeviceAutomatic;
   public final ConstraintLayout ivAutomatic;
   public final ImageButton btnPlayPause;
   public final ImageView ivWindDirection;
   public final ConstraintLayout lytRoot;
   public final TabLayout tlLayers;
   public final TextView pbDistance;
   public final ProgressBar pbCurrentEnergy;
   public final ProgressBar tvSettingsTime;
   public final ConstraintLayout lytSettingsTime;
   public final ImageButton btnSettingsTimeIncl;
   public final TextView tvSettingsTimeValue;
   public final ImageButton btnSettingsTimeDecl;
   public final ConstraintLayout btnSettingsBtRaceIncl;
   public final TextView tvControlPower;
   public final TextView tvControlPowerValue;
   public final ConstraintLayout btnSettingsTrainerDecl;
   public final ImageButton lytListDistance;
   public final ImageButton btnSettingsTrainerIncl;
   public final TextView tvAltitude;
   public final TextView tvAltitudeGain;
   public final TextView tvAscend;
   public final TextView tvAvgSpeed;
   public final TextView tvCadence;
   public final TextView tvCalories;
   public final TextView tvClimb;
   public final TextView tvCoordinates;
   public final TextView tvCourse;
   public final TextView tvDescend;
   public final TextView tvDirection;
   public final TextView tvDistance;
   public final TextView tvDistanceDetail;
   public final TextView tvDuration;
   public final TextView tvElapsedTime;
   public final TextView tvGradient;
   public final TextView tvHeartRate;
   public final TextView tvPower;
   public final TextView tvRemainingDuration;
   public final TextView tvResistance;
   public final TextView tvSettingsAltitude;
   public final TextView tvSettingsCoordinates;
   public final TextView tvSettingsDirection;
   public final TextView tvSettingsDistance;
   public final TextView tvSpeed;
   public final TextView tvStandDistance;
   public final TextView tvStartDuration;
   public final TextView tvTotalAscend;
   public final TextView tvTotalDescend;
   public final TextView tvTotalDistance;
   public final TextView tvTotalDuration;
   public final TextView tvTotalGradient;
   public final TextView tvTotalSpeed;
   public final TextView tvTotalTurns;
   public final TextView tvUserCoordinates;
   public final TextView tvUserDetails;
   public final TextView tvWindSpeed;
   public final ViewPager rviInfo;
   /**
    * The base never writes this field, and setVariable hands the value straight to setViewModel.
    * Until the subclass stores a model here, the field stays null, and code that reads it must
    * allow for that.
    */
   protected MapModeTrainingViewModel viewModel;

   /**
    * Each argument is kept as given, with no null check, so a view absent from the layout variant
    * in use leaves its field null.
    */
   public TrainingBinding(Object _bindingComponent, View _root, ImageButton btnControlAutomatic, ImageButton btnDeviceAutomatic, ConstraintLayout ivAutomatic, ImageButton btnPlayPause, ImageView ivWindDirection, ConstraintLayout lytRoot, TabLayout tlLayers, TextView pbDistance, ProgressBar pbCurrentEnergy, ProgressBar tvSettingsTime, ConstraintLayout lytSettingsTime, ImageButton btnSettingsTimeIncl, TextView tvSettingsTimeValue, ImageButton btnSettingsTimeDecl, ConstraintLayout btnSettingsBtRaceIncl, TextView tvControlPower, TextView tvControlPowerValue, ConstraintLayout btnSettingsTrainerDecl, ImageButton lytListDistance, ImageButton btnSettingsTrainerIncl, TextView tvAltitude, TextView tvAltitudeGain, TextView tvAscend, TextView tvAvgSpeed, TextView tvCadence, TextView tvCalories, TextView tvClimb, TextView tvCoordinates, TextView tvCourse, TextView tvDescend, TextView tvDirection, TextView tvDistance, TextView tvDistanceDetail, TextView tvDuration, TextView tvElapsedTime, TextView tvGradient, TextView tvHeartRate, TextView tvPower, TextView tvRemainingDuration, TextView tvResistance, TextView tvSettingsAltitude, TextView tvSettingsCoordinates, TextView tvSettingsDirection, TextView tvSettingsDistance, TextView tvSpeed, TextView tvStandDistance, TextView tvStartDuration, TextView tvTotalAscend, TextView tvTotalDescend, TextView tvTotalDistance, TextView tvTotalDuration, TextView tvTotalGradient, TextView tvTotalSpeed, TextView tvTotalTurns, TextView tvUserCoordinates, TextView tvUserDetails, TextView tvWindSpeed, ViewPager rviInfo) {
      // The 2 reserves two local observable slots in ViewDataBinding. A subclass that registers an
      // observable at a slot index of 2 or more falls outside what is reserved here.
      super(_bindingComponent, _root, 2);
      this.btnControlAutomatic = btnControlAutomatic;
      this.btnDeviceAutomatic = btnDeviceAutomatic;
      this.ivAutomatic = ivAutomatic;
      this.btnPlayPause = btnPlayPause;
      this.ivWindDirection = ivWindDirection;
      this.lytRoot = lytRoot;
      this.tlLayers = tlLayers;
      this.pbDistance = pbDistance;
      this.pbCurrentEnergy = pbCurrentEnergy;
      this.tvSettingsTime = tvSettingsTime;
      this.lytSettingsTime = lytSettingsTime;
      this.btnSettingsTimeIncl = btnSettingsTimeIncl;
      this.tvSettingsTimeValue = tvSettingsTimeValue;
      this.btnSettingsTimeDecl = btnSettingsTimeDecl;
      this.btnSettingsBtRaceIncl = btnSettingsBtRaceIncl;
      this.tvControlPower = tvControlPower;
      this.tvControlPowerValue = tvControlPowerValue;
      this.btnSettingsTrainerDecl = btnSettingsTrainerDecl;
      this.lytListDistance = lytListDistance;
      this.btnSettingsTrainerIncl = btnSettingsTrainerIncl;
      this.tvAltitude = tvAltitude;
      this.tvAltitudeGain = tvAltitudeGain;
      this.tvAscend = tvAscend;
      this.tvAvgSpeed = tvAvgSpeed;
      this.tvCadence = tvCadence;
      this.tvCalories = tvCalories;
      this.tvClimb = tvClimb;
      this.tvCoordinates = tvCoordinates;
      this.tvCourse = tvCourse;
      this.tvDescend = tvDescend;
      this.tvDirection = tvDirection;
      this.tvDistance = tvDistance;
      this.tvDistanceDetail = tvDistanceDetail;
      this.tvDuration = tvDuration;
      this.tvElapsedTime = tvElapsedTime;
      this.tvGradient = tvGradient;
      this.tvHeartRate = tvHeartRate;
      this.tvPower = tvPower;
      this.tvRemainingDuration = tvRemainingDuration;
      this.tvResistance = tvResistance;
      this.tvSettingsAltitude = tvSettingsAltitude;
      this.tvSettingsCoordinates = tvSettingsCoordinates;
      this.tvSettingsDirection = tvSettingsDirection;
      this.tvSettingsDistance = tvSettingsDistance;
      this.tvSpeed = tvSpeed;
      this.tvStandDistance = tvStandDistance;
      this.tvStartDuration = tvStartDuration;
      this.tvTotalAscend = tvTotalAscend;
      this.tvTotalDescend = tvTotalDescend;
      this.tvTotalDistance = tvTotalDistance;
      this.tvTotalDuration = tvTotalDuration;
      this.tvTotalGradient = tvTotalGradient;
      this.tvTotalSpeed = tvTotalSpeed;
      this.tvTotalTurns = tvTotalTurns;
      this.tvUserCoordinates = tvUserCoordinates;
      this.tvUserDetails = tvUserDetails;
      this.tvWindSpeed = tvWindSpeed;
      this.rviInfo = rviInfo;
   }

   /**
    * The subclass implements this: it stores the model in viewModel, marks its bindings dirty and
    * requests a rebind. A null model reaches it as null.
    */
   public abstract void setViewModel(MapModeTrainingViewModel viewModel);

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // The cast throws ClassCastException if a value of another type is set under id 20. A null
      // value passes through unchanged.
      if (variableId == 20) {
         setViewModel((MapModeTrainingViewModel) variable);
         return true;
      }
      // Any other variable id is refused with false, which tells the data binding runtime that
      // this layout has no such variable.
      return false;
   }
}
