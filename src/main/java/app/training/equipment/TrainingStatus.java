package app.training.equipment;

/**
 * The training's state as the console reports it under TRAINING_STATUS (the value is the
 * ordinal).
 */
public enum TrainingStatus {
    WAIT_FOR_RUNNING,
    RUNNING;

    /** The status of a reported value; an unknown value is WAIT_FOR_RUNNING. */
    public static TrainingStatus fromValue(final int value) {
        final TrainingStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : WAIT_FOR_RUNNING;
    }
}
