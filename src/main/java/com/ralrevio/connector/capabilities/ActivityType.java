package com.ralrevio.connector.capabilities;

/**
 * The activity a motion sensor or a downloaded activity reports. The code does not state the
 * sensors' numbers; these are placeholders (README).
 */
public enum ActivityType {
    NONE(0),
    RUNNING(1),
    CYCLING(2),
    INDOOR_CYCLING(3),
    ELLIPTICAL(4),
    SWIMMING(5),
    RUNNING_FILTERED(6),
    X_COUNTING(7);

    private static final ActivityType[] VALUES = values();

    private final int mCode;

    ActivityType(int code) {
        mCode = code;
    }

    /** @return the type of that code, or null if there is none. */
    public static ActivityType fromCode(int code) {
        for (ActivityType type : VALUES) {
            if (type.mCode == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return mCode;
    }
}
