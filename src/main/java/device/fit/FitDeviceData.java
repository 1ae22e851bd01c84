/*
 * Holds fitness device readings as public mutable ints with a text dump. toString prints each
 * field next to its label and also adds two constant entries that no field backs.
 */
package device.fit;

import text.MessageFormatter;

public abstract class FitDeviceData {
    public int calories;
    public int count;
    public int distance;
    public int heart;
    public int maxSlope;
    public int slope;
    public int speed;
    public int time;

    @Override
    public String toString() {
        // The wearHeartRate and minSlope entries are fixed literal zeros, not read from any field.
        StringBuilder sb = new StringBuilder("FitDeviceData{wearHeartRate=0, slope=");
        sb.append(this.slope);
        sb.append(", maxSlope=");
        sb.append(this.maxSlope);
        sb.append(", minSlope=0, heart=");
        sb.append(this.heart);
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", calories=");
        sb.append(this.calories);
        sb.append(", distance=");
        sb.append(this.distance);
        sb.append(", count=");
        // The count value and the closing brace are handed to the formatter, whose result is the
        // returned string.
        return MessageFormatter.format(sb, this.count, '}');
    }
}
