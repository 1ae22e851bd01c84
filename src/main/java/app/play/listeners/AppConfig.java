/*
 * Holds device and display settings in one lazily created shared instance, with two checks that
 * compare deviceType against fixed strings. getInstance builds the instance on the first call and
 * then sets initialized, so later calls return the stored field without rebuilding it, even if
 * instance has since been set to null.
 */
package app.play.listeners;

import com.jalrilia.equipment.Equipment2;

import java.util.Arrays;
import java.util.HashMap;

import util.RangeLabels;

@Deprecated
public final class AppConfig {
    public static AppConfig instance;
    public static boolean initialized;
    public String deviceType;
    public String tag;
    public String name;
    public String model;
    public String serial;
    public String detailA;
    public String detailB;
    public String detailC;

    public static AppConfig getInstance() {
        if (instance == null && !initialized) {
            AppConfig appConfig = new AppConfig();
            appConfig.name = null;
            appConfig.model = null;
            appConfig.serial = null;
            appConfig.units = "";
            // Both recent arrays hold five entries, all zero at first.
            appConfig.recentValues = new int[5];
            appConfig.recentTimes = new int[5];
            // The additional sensors allowed, by type id: no flavour's list is given, so every sensor protocol.
            appConfig.levels = Arrays.stream(Equipment2.EquipmentType3.values()).mapToInt(Equipment2.EquipmentType3::getTypeId).toArray();
            appConfig.deviceType = null;
            RangeLabels.fill(-45, new HashMap<>(), "-", 40, "+");
            appConfig.unit = "";
            instance = appConfig;
            initialized = true;
        }
        return instance;
    }

    public String units;
    public int[] recentValues;
    public int[] recentTimes;
    public int[] levels;
    public String unit;

    public final boolean isWaterRower() {
        // A null deviceType gives false in both checks instead of throwing.
        return this.deviceType != null && this.deviceType.equals("waterrower");
    }

    public final boolean isJalriliaDemo() {
        return this.deviceType != null && this.deviceType.equals("jalriliaDemo");
    }
}
