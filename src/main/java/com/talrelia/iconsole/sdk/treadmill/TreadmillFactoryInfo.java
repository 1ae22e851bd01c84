/*
 * Holds 22 integer factory settings for a treadmill and passes them through an Android Parcel.
 * writeToParcel writes the values in one fixed order, and CREATOR reads them back in that same
 * order into a fresh instance, so both lists must change together. The fields are declared in a
 * different order, which has no effect on the parcel. toString lists the values in parcel order.
 */
package com.talrelia.iconsole.sdk.treadmill;

import android.os.Parcel;
import android.os.Parcelable;

import text.MessageFormatter;

public class TreadmillFactoryInfo implements Parcelable {
    /**
     * Every field is an int, so a mismatch between the read and write orders would not fail. It
     * would silently put values into the wrong fields; for example, a swapped speed pair would
     * land maxSpeedValue in minSpeedValue.
     */
    public static final Parcelable.Creator<TreadmillFactoryInfo> CREATOR = new Parcelable.Creator<TreadmillFactoryInfo>() {
        @Override // android.os.Parcelable.Creator
        public TreadmillFactoryInfo createFromParcel(Parcel parcel) {
            // The empty constructor leaves every field at 0, and each one is then overwritten by a
            // read below.
            TreadmillFactoryInfo treadmillFactoryInfo = new TreadmillFactoryInfo();
            treadmillFactoryInfo.wheelDiameter = parcel.readInt();
            // For the VR, speed and incline pairs, the maximum comes before the minimum, on both
            // the read and the write side.
            treadmillFactoryInfo.maxInclineVRValue = parcel.readInt();
            treadmillFactoryInfo.minInclineVRValue = parcel.readInt();
            treadmillFactoryInfo.maxSpeedValue = parcel.readInt();
            treadmillFactoryInfo.minSpeedValue = parcel.readInt();
            treadmillFactoryInfo.childSpeedValue = parcel.readInt();
            treadmillFactoryInfo.inclineSwitch = parcel.readInt();
            treadmillFactoryInfo.maxInclineValue = parcel.readInt();
            treadmillFactoryInfo.minInclineValue = parcel.readInt();
            treadmillFactoryInfo.motorStartPulse = parcel.readInt();
            treadmillFactoryInfo.km1VoltageValue = parcel.readInt();
            treadmillFactoryInfo.km10VoltageValue = parcel.readInt();
            treadmillFactoryInfo.lightPerceptionRatio = parcel.readInt();
            treadmillFactoryInfo.torqueValue = parcel.readInt();
            treadmillFactoryInfo.lineCurrentValue = parcel.readInt();
            treadmillFactoryInfo.motorStopMode = parcel.readInt();
            treadmillFactoryInfo.inclineTime = parcel.readInt();
            treadmillFactoryInfo.inductionMethod = parcel.readInt();
            treadmillFactoryInfo.mileSwitch = parcel.readInt();
            // PA_PB is the twentieth of the 22 values; foldingMode and unmannedDetect follow it.
            treadmillFactoryInfo.PA_PB = parcel.readInt();
            treadmillFactoryInfo.foldingMode = parcel.readInt();
            treadmillFactoryInfo.unmannedDetect = parcel.readInt();
            return treadmillFactoryInfo;
        }

        @Override // android.os.Parcelable.Creator
        public TreadmillFactoryInfo[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new TreadmillFactoryInfo[i];
        }
    };
    /**
     * No field has a range check, so any int, including a negative one, passes through the parcel
     * unchanged.
     */
    public int PA_PB;
    public int childSpeedValue;
    public int foldingMode;
    public int inclineSwitch;
    public int inclineTime;
    public int inductionMethod;
    public int km10VoltageValue;
    public int km1VoltageValue;
    public int lightPerceptionRatio;
    public int lineCurrentValue;
    public int maxInclineValue;
    public int maxInclineVRValue;
    public int maxSpeedValue;
    public int mileSwitch;
    public int minInclineValue;
    public int minInclineVRValue;
    public int minSpeedValue;
    public int motorStartPulse;
    public int motorStopMode;
    public int torqueValue;
    public int unmannedDetect;
    /**
     * The explicit zero here matches what every other field gets by default.
     */
    public int wheelDiameter = 0;

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Leaves all 22 fields at 0; callers set the values they need afterwards.
     */
    public TreadmillFactoryInfo() {
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The record is 22 ints with nothing that marks its length, so the reader must follow this
        // exact layout. Adding a field means adding its write and its read at the same position.
        parcel.writeInt(this.wheelDiameter);
        parcel.writeInt(this.maxInclineVRValue);
        parcel.writeInt(this.minInclineVRValue);
        parcel.writeInt(this.maxSpeedValue);
        parcel.writeInt(this.minSpeedValue);
        parcel.writeInt(this.childSpeedValue);
        parcel.writeInt(this.inclineSwitch);
        parcel.writeInt(this.maxInclineValue);
        parcel.writeInt(this.minInclineValue);
        parcel.writeInt(this.motorStartPulse);
        parcel.writeInt(this.km1VoltageValue);
        parcel.writeInt(this.km10VoltageValue);
        parcel.writeInt(this.lightPerceptionRatio);
        parcel.writeInt(this.torqueValue);
        parcel.writeInt(this.lineCurrentValue);
        parcel.writeInt(this.motorStopMode);
        parcel.writeInt(this.inclineTime);
        parcel.writeInt(this.inductionMethod);
        parcel.writeInt(this.mileSwitch);
        parcel.writeInt(this.PA_PB);
        parcel.writeInt(this.foldingMode);
        parcel.writeInt(this.unmannedDetect);
    }

    @Override
    public final String toString() {
        // Fields appear in parcel order. unmannedDetect and the closing brace are passed
        // separately to MessageFormatter.format.
        return MessageFormatter.format(new StringBuilder("TreadmillFactoryInfo{wheelDiameter=" + this.wheelDiameter + ", maxInclineVRValue=" + this.maxInclineVRValue + ", minInclineVRValue=" + this.minInclineVRValue + ", maxSpeedValue=" + this.maxSpeedValue + ", minSpeedValue=" + this.minSpeedValue + ", childSpeedValue=" + this.childSpeedValue + ", inclineSwitch=" + this.inclineSwitch + ", maxInclineValue=" + this.maxInclineValue + ", minInclineValue=" + this.minInclineValue + ", motorStartPulse=" + this.motorStartPulse + ", km1VoltageValue=" + this.km1VoltageValue + ", km10VoltageValue=" + this.km10VoltageValue + ", lightPerceptionRatio=" + this.lightPerceptionRatio + ", torqueValue=" + this.torqueValue + ", lineCurrentValue=" + this.lineCurrentValue + ", motorStopMode=" + this.motorStopMode + ", inclineTime=" + this.inclineTime + ", inductionMethod=" + this.inductionMethod + ", mileSwitch=" + this.mileSwitch + ", PA_PB=" + this.PA_PB + ", foldingMode=" + this.foldingMode + ", unmannedDetect="), this.unmannedDetect, '}');
    }
}
