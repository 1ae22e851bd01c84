package app.ble;

/** One data report of the treadmill: speed in km/h and incline level. */
public final class TreadmillData {
    public float speed;
    public int level;

    public TreadmillData(float speed, int level) {
        this.speed = speed;
        this.level = level;
    }

    @Override
    public String toString() {
        return "TreadmillData(speed=" + speed + ", level=" + level + ")";
    }
}
