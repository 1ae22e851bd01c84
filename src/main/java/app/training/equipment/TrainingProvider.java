/*
 * Training data provider bound to one fixed content URI and reachable through a static instance
 * field. Its static initialiser reads the key of many TrainingField constants, so the enum's
 * constructors and offset logging run before contentUri is assigned and instance is cleared. The
 * constructor passes the URI to TrainingDataProvider, publishes itself as instance and opens the
 * real-time repository. Until RepositoryInitListener reports ready and assigns the repository
 * field, reads and writes use the inherited local accessors.
 */
package app.training.equipment;

import android.content.Context;
import android.net.Uri;

import com.technogym.android.systemlib.RealTimeRepository;

public final class TrainingProvider extends TrainingDataProvider {
    /**
     * Null after static initialisation; each construction replaces it with the newest provider.
     */
    public static TrainingProvider instance;
    /**
     * Assigned once in the static initialiser; every constructor call passes this same URI to the
     * superclass.
     */
    public final static Uri contentUri;

    static {
        // Reading the keys makes sure the field table is initialised first
        String timeKey = TrainingField.Time.key;
        // The first key read above already starts enum initialisation, so this and every later
        // read find the enum ready.
        String restDistanceKey = TrainingField.RestDistance.key;
        String restCaloriesKey = TrainingField.RestCalories.key;
        String countDownKey = TrainingField.CountDown.key;
        String restTimeKey = TrainingField.RestTime.key;
        String blockTimeKey = TrainingField.BlockTime.key;
        String blockRemainingDistanceKey = TrainingField.BlockRemainingDistance.key;
        String sledWeightKey = TrainingField.SledWeight.key;
        String parachuteDiameterKey = TrainingField.ParachuteDiameter.key;
        String parachuteSizeKey = TrainingField.ParachuteSize.key;
        String recoveryRemainingTimeKey = TrainingField.RecoveryRemainingTime.key;
        String currentBlockIndexKey = TrainingField.CurrentBlockIndex.key;
        String blockRemainingTimeKey = TrainingField.BlockRemainingTime.key;
        String targetCadenceKey = TrainingField.TargetCadence.key;
        String nextTargetCadenceKey = TrainingField.NextTargetCadence.key;
        String nextTargetSpeedKey = TrainingField.NextTargetSpeed.key;
        String blockTargetTimeKey = TrainingField.BlockTargetTime.key;
        String recoveryTargetTimeKey = TrainingField.RecoveryTargetTime.key;
        String counterUserUndetectKey = TrainingField.CounterUserUndetect.key;
        String peakPowerKey = TrainingField.PeakPower.key;
        String activeCaloriesKey = TrainingField.ActiveCalories.key;
        String stepTargetTimeKey = TrainingField.StepTargetTime.key;
        String stepTargetCaloriesKey = TrainingField.StepTargetCalories.key;
        String stepTargetDistanceKey = TrainingField.StepTargetDistance.key;
        String stepCaloriesKey = TrainingField.StepCalories.key;
        String stepDistanceKey = TrainingField.StepDistance.key;
        String bestStepIndexKey = TrainingField.BestStepIndex.key;
        String bestPeakPowerKey = TrainingField.BestPeakPower.key;
        String bestPeakPowerDistanceKey = TrainingField.BestPeakPowerDistance.key;
        String trainingExtraPhaseKey = TrainingField.TrainingExtraPhase.key;
        String estimatedFinalDistanceKey = TrainingField.EstimatedFinalDistance.key;
        String speedNextBlockKey = TrainingField.SpeedNextBlock.key;
        String gradeNextBlockKey = TrainingField.GradeNextBlock.key;
        String sledWeightNextBlockKey = TrainingField.SledWeightNextBlock.key;
        String targetNextBlockKey = TrainingField.TargetNextBlock.key;
        String suggestedRpmKey = TrainingField.SuggestedRpm.key;
        String rpmNextBlockKey = TrainingField.RpmNextBlock.key;
        String targetCurrentBlockKey = TrainingField.TargetCurrentBlock.key;
        String suggestedSpmKey = TrainingField.SuggestedSpm.key;
        String spmNextBlockKey = TrainingField.SpmNextBlock.key;
        String currentPercTargetKey = TrainingField.CurrentPercTarget.key;
        String inclineLevelKey = TrainingField.InclineLevel.key;
        String floorsKey = TrainingField.Floors.key;
        String estimatedFinalTimeKey = TrainingField.EstimatedFinalTime.key;
        String estimatedFinalCaloriesKey = TrainingField.EstimatedFinalCalories.key;
        String fitLevelKey = TrainingField.FitLevel.key;
        String maxMetsKey = TrainingField.MaxMets.key;
        String relativeMaxVo2Key = TrainingField.RelativeMaxV02.key;
        String absoluteMaxVo2Key = TrainingField.AbsoluteMaxVo2.key;
        String maxTrainingPowerKey = TrainingField.MaxTrainingPower.key;
        String maxSpeedReachedKey = TrainingField.MaxSpeedReached.key;
        String thresholdSpeedKey = TrainingField.ThresholdSpeed.key;
        String thresholdHrKey = TrainingField.ThresholdHr.key;
        String thresholdPowerKey = TrainingField.ThresholdPower.key;
        String scoreKey = TrainingField.Score.key;
        String testPassedKey = TrainingField.TestPassed.key;
        String testResultCategoryKey = TrainingField.TestResultCategory.key;
        String testResultLevelKey = TrainingField.TestResultLevel.key;
        String relativeMaxPowerKey = TrainingField.RelativeMaxPower.key;
        String relativeMeanPowerKey = TrainingField.RelativeMeanPower.key;
        String fatigueRatioKey = TrainingField.FatigueRatio.key;
        String ftpThresholdKey = TrainingField.FtpThreshold.key;
        String stepIndexKey = TrainingField.StepIndex.key;
        String caloriesPerHourForSummaryKey = TrainingField.CaloriesPerHourForSummary.key;
        String percPeakPowerDiffKey = TrainingField.PercPeakPowerDiff.key;
        String repetitionNrKey = TrainingField.RepetitionNr.key;
        String repetitionDistanceKey = TrainingField.RepetitionDistance.key;
        // Parsed once for the whole class, so every provider instance shares this URI.
        contentUri = Uri.parse("content://com.technogym.android.wow.training.AUTHORITY/item");
        // Runs after the enum reads, so instance stays null until the first provider is
        // constructed.
        instance = null;
    }
    public TrainingProvider(Context context, RealTimeRepository.ReadyListener listener) {
        // The listener may be null; RepositoryInitListener then still stores the repository when
        // ready but has nothing to forward.
        super(context , contentUri);
        // Set before the repository is opened, so other code can reach this provider while its
        // repository is still null and calls use the local accessors.
        instance = this;
        // open the real-time repository
        RealTimeRepository.open(context, new RepositoryInitListener(this, listener));
    }
}
