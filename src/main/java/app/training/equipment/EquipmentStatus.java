package app.training.equipment;

/**
 * The equipment's state as the console reports it under EQUIPMENT_STATUS (the value is the
 * ordinal).
 */
public enum EquipmentStatus {
    IDLE,
    EMERGENCY;

    /** The status of a reported value; an unknown value is IDLE. */
    public static EquipmentStatus fromValue(final int value) {
        final EquipmentStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : IDLE;
    }
}
