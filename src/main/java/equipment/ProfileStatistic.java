package equipment;

/**
 * The live readings of the training (speed in km/h, heart rate, cadence, power), and which of the
 * profile's additional sensors are active: the first sensor (secondary), the cadence sensor and
 * the third one (tertiary). A reading of -1 means no value.
 */
public final class ProfileStatistic {

    private static final ProfileStatistic instance = new ProfileStatistic();

    public float speed;
    public int heartRate;
    public int cadence;
    public float power;

    public boolean secondaryActive;
    public boolean cadenceActive;
    public boolean tertiaryActive;

    private ProfileStatistic() {
    }

    public static ProfileStatistic getInstance() {
        return instance;
    }

    public void updateSpeed(float speed) {
        this.speed = speed;
    }
}
