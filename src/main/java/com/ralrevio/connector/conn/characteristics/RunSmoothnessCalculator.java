package com.ralrevio.connector.conn.characteristics;

/**
 * Smoothness of running: the forward speed got for each unit of motion power per step. A smooth
 * runner moves faster for the same shaking of the sensor. The code gives no formula or bands;
 * these are the plainest that fit its callers (README).
 */
public final class RunSmoothnessCalculator {

    private static final int COLOR_ROUGH = 0xFFE53935;
    private static final int COLOR_FAIR = 0xFFFDD835;
    private static final int COLOR_SMOOTH = 0xFF43A047;

    private RunSmoothnessCalculator() {
    }

    /**
     * @return the smoothness on a scale of 0 to 100, or 0 when it can't be worked out (no motion
     * power, which the caller marks with -1, or no speed).
     */
    public static double calculateSmoothness(double motionPowerX, double motionPowerY, double motionPowerZ, double speedMps) {
        if (motionPowerX < 0 || motionPowerY < 0 || motionPowerZ < 0 || speedMps <= 0) {
            return 0;
        }
        double power = Math.sqrt(motionPowerX * motionPowerX + motionPowerY * motionPowerY + motionPowerZ * motionPowerZ);
        if (power == 0) {
            return 0;
        }
        return 100 * speedMps / (speedMps + Math.sqrt(power));
    }

    /** @return red below 40, yellow below 70, green from 70. */
    public static int colorForSmoothness(double smoothness) {
        if (smoothness < 40) {
            return COLOR_ROUGH;
        }
        if (smoothness < 70) {
            return COLOR_FAIR;
        }
        return COLOR_SMOOTH;
    }
}
