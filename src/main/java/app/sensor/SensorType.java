/*
 * Converts integer sensor-type codes 1 to 8 into a fixed int per code, a lowercase type name and
 * an uppercase constant name, and converts the uppercase name back into its code. The three static
 * instances carry no state and play no part in these conversions.
 */
package app.sensor;

public final class SensorType {
    /** The sensor tiles of the equipment connection panel: heart rate, cadence and power. */
    public static final SensorType CARDIO = new SensorType();
    public static final SensorType CADENCE = new SensorType();
    public static final SensorType POWER = new SensorType();

    /**
     * Codes 2, 3, 4 and 7 share one returned value; any code outside 1 to 8 throws
     * NullPointerException, because throw null does.
     */
    public static int getIconRes(int i) {
        switch (i) {
            case 1:
                return 2131232395;
            case 2:
            case 3:
            case 4:
                return 2131232394;
            case 5:
                return 2131232393;
            case 6:
                return 2131232392;
            case 7:
                return 2131232394;
            case 8:
                return 2131231290;
            default:
                throw null;
        }
    }

    /**
     * Lowercase counterpart of getEnumName for the same code, e.g. 7 gives speed_cadence;
     * out-of-range codes throw NullPointerException.
     */
    public static String getTypeName(int i) {
        switch (i) {
            case 1:
                return "unknown";
            case 2:
                return "speed";
            case 3:
                return "speed_interactive";
            case 4:
                return "cadence";
            case 5:
                return "power";
            case 6:
                return "heartRate";
            case 7:
                return "speed_cadence";
            case 8:
                return "footPod";
            default:
                throw null;
        }
    }

    /**
     * Inverse of fromEnumName: getEnumName(fromEnumName("FOOTPOD")) is "FOOTPOD" and
     * fromEnumName(getEnumName(8)) is 8.
     */
    public static String getEnumName(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "SPEED";
            case 3:
                return "SPEED_INTERACTIVE";
            case 4:
                return "CADENCE";
            case 5:
                return "POWER";
            case 6:
                return "HEARTRATE";
            case 7:
                return "SPEED_CADENCE";
            case 8:
                return "FOOTPOD";
            default:
                throw null;
        }
    }

    /**
     * Same mapping as getEnumName, but an unknown code such as 0 or 9 yields the four-character
     * string "null", not a null reference, so a caller cannot test the result with == null.
     */
    public static String getEnumNameOrNull(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "SPEED";
            case 3:
                return "SPEED_INTERACTIVE";
            case 4:
                return "CADENCE";
            case 5:
                return "POWER";
            case 6:
                return "HEARTRATE";
            case 7:
                return "SPEED_CADENCE";
            case 8:
                return "FOOTPOD";
            default:
                return "null";
        }
    }

    /**
     * Matching is exact and case-sensitive, so "power" or " POWER" is rejected with
     * IllegalArgumentException; a null name throws NullPointerException before any comparison.
     */
    public static int fromEnumName(String str) {
        if (str == null) {
            throw new NullPointerException("Name is null");
        } else if (str.equals("UNKNOWN")) {
            return 1;
        } else {
            if (str.equals("SPEED")) {
                return 2;
            }
            if (str.equals("SPEED_INTERACTIVE")) {
                return 3;
            }
            if (str.equals("CADENCE")) {
                return 4;
            }
            if (str.equals("POWER")) {
                return 5;
            }
            if (str.equals("HEARTRATE")) {
                return 6;
            }
            if (str.equals("SPEED_CADENCE")) {
                return 7;
            }
            if (str.equals("FOOTPOD")) {
                return 8;
            }
            throw new IllegalArgumentException("No enum constant com.jalrilia.equipment.EquipmentManufacturerAndModelHelper.SENSOR_TYPE." + str);
        }
    }
}
