/*
 * Enumerates training metrics, each pairing a numeric type code with a repository key string.
 * During class initialisation, each constructor gives its constant a running byte offset that
 * grows by 8 for type 1 or 2 and logs the key, offset and type at error level. Only the key string
 * is kept in the constant. Because constants are built in declaration order, the offsets follow
 * that order: Time gets 0, RestDistance 8 and RestCalories 16.
 */
package app.training.equipment;

import android.util.Log;

public enum TrainingField {
    Time(1, "TRAINING_TIME"), //Tempo attuale visualizzato
    RestDistance(2, "REST_DISTANCE"),
    RestCalories(1, "REST_CALORIES"),
    CountDown(1, "TRAINING_COUNTDOWN"),
    RestTime(1, "REST_TIME"),
    BlockTime(1, "TRAINING_BLOCK_TIME"), //Tempo del blocco di percorso attuale
    BlockRemainingDistance(2, "TRAINING_BLOCK_REMAINING_DISTANCE"),
    SledWeight(2, "TRAINING_SLED_WEIGHT"), //Peso della Slitta.
    ParachuteDiameter(1, "TRAINING_PARACHUTE_DIAMETER"), //Diametro del parachute nel blocco corrente
    ParachuteSize(1, "PARACHUTE_SIZE"),
    RecoveryRemainingTime(1, "RECOVERY_REMAINING_TIME"),
    CurrentBlockIndex(1, "STEP_INDEX"), //Indice del blocco corrente
    BlockRemainingTime(1, "BLOCK_REMAINING_TIME"), //Tempo rimanente al termine del blocco corrente
    TargetCadence(1, "TARGET_CADENCE"),
    NextTargetCadence(1, "NEXT_TARGET_CADENCE"),
    NextTargetSpeed(2, "NEXT_TARGET_SPEED"), //Indica la velocita'di corsa target del prossimo blocco
    BlockTargetTime(1, "BLOCK_TARGET_TIME"), //Indica il tempo target del blocco corrente
    RecoveryTargetTime(1, "RECOVERY_TARGET_TIME"), //Indica il tempo target del Recovery
    CounterUserUndetect(1, "COUNTER_USER_UNDETECT"),
    PeakPower(2, "TRAINING_PEAK_POWER"),
    ActiveCalories(2, "TRAINING_ACTIVE_CALORIES"),
    StepTargetTime(2, "STEP_TARGET_TIME"),
    StepTargetCalories(2, "STEP_TARGET_CALORIES"),
    StepTargetDistance(2, "STEP_TARGET_DISTANCE"),
    FreeRtf(2, "FREE_RTF"),
    StepCalories(2, "STEP_CALORIES"),
    StepDistance(2, "STEP_DISTANCE"),
    BestStepIndex(1, "BEST_STEP_INDEX"),
    BestPeakPower(2, "TRAINING_BEST_PEAK_POWER"),
    BestPeakPowerDistance(2, "TRAINING_BEST_PEAK_POWER_DISTANCE"),

    TrainingExtraPhase(1, "TRAINING_EXTRA_PHASE"),
    EstimatedFinalDistance(2, "ESTIMATED_FINAL_DISTANCE"),
    SpeedNextBlock(2, "SPEED_NEXT_BLOCK_NAME"),
    GradeNextBlock(2, "GRADE_NEXT_BLOCK_NAME"),
    TargetNextBlock(2, "TARGET_NEXT_BLOCK_NAME"),
    SuggestedRpm(1, "SUGGESTED_RPM_BLOCK_NAME"),
    RpmNextBlock(1, "RPM_NEXT_BLOCK_NAME"),
    TargetCurrentBlock(2, "TARGET_CURRENT_BLOCK_NAME"),
    SuggestedSpm(1, "SUGGESTED_RPM_BLOCK_NAME"),
    SpmNextBlock(1, "SPM_NEXT_BLOCK_NAME"),
    CurrentPercTarget(1, "CURRENT_PERC_TARGET_NAME"),
    InclineLevel(1, "INCLINE_LEVEL_NEXT_BLOCK_NAME"),
    Floors(1, "FLOORS_NAME"),
    EstimatedFinalTime(2, "ESTIMATED_FINAL_TIME_NAME"),
    EstimatedFinalCalories(2, "ESTIMATED_FINAL_CALORIES_NAME"),
    FitLevel(1, "FIT_LEVEL_NAME"),
    MaxMets(1, "MAX_METS_NAME"),
    RelativeMaxV02(2, "RELATIVE_MAX_VO2_NAME"),
    AbsoluteMaxVo2(2, "ABSOLUTE_MAX_VO2_NAME"),
    MaxTrainingPower(1, "MAX_TRAINING_POWER_NAME"),
    MaxSpeedReached(2, "MAX_SPEED_REACHED_NAME"),
    ThresholdSpeed(2, "THRESHOLD_SPEED_NAME"),
    ThresholdHr(2, "THRESHOLD_HR_NAME"),
    ThresholdPower(2, "THRESHOLD_POWER_NAME"),
    Score(2, "TEST_SCORE_NAME"),
    TestPassed(1, "TEST_PASSED_NAME"),
    TestResultCategory(1, "TEST_RESULT_CATEGORY_NAME"),
    TestResultLevel(1, "TEST_RESULT_LEVEL_NAME"),
    RelativeMaxPower(2, "RELATIVE_MAX_POWER_NAME"),
    RelativeMeanPower(2, "RELATIVE_MEAN_POWER_NAME"),
    FatigueRatio(1, "FATIGUE_RATIO_NAME"),
    FtpThreshold(2, "FTP_THRESHOLD_NAME"),
    /**
     * Uses the same key string as CurrentBlockIndex, so both constants resolve to the same
     * repository entry.
     */
    StepIndex(1, "STEP_INDEX"),
    CaloriesPerHourForSummary(1, "CALORIES_PER_HOUR_FOR_SUMMARY"),
    SledWeightNextBlock(2, "SLED_WEIGHT_NEXT_BLOCK_NAME"),
    PercPeakPowerDiff(1, "PERC_PEAK_POWER_DIFF"),
    RepetitionNr(2, "REPETITIONS"),
    RepetitionDistance(2, "BLOCK_DISTANCE"),
    TargetCurrentMultiBlock(2, "TARGET_CURRENT_MULTIBLOCK_NAME")
    ;

    /**
     * This is the only state each constant keeps; its type and offset are not stored.
     */
    public final String key;

    // Enum constructors may not touch the enum's own static fields, so the counter lives here
    private static final class OffsetCounter {
        /**
         * Starts at 0 and is advanced only by the constructor; all 69 constants here have type 1
         * or 2, so it ends at 69 × 8 = 552.
         */
        static int next = 0;
    }

    TrainingField(int type, String key) {
        // The offset is read before the increment, so each constant gets the total size of the
        // slots before it; a type other than 1 or 2 would get an offset but add no size.
        int offset = OffsetCounter.next;
        // types 1 and 2 each take an 8-byte slot
        if (type == 1 || type == 2) {
            OffsetCounter.next += 8;
        }

        this.key = key;
        // Runs once per constant, the first time the enum is used; the offset appears only in this
        // message.
        Log.e("TrainingField", "field " + key + " offset " + offset + " type " + type);
    }
}
