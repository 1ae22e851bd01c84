/*
 * Holds a treadmill's configuration ranges and flags and passes them through an Android Parcel,
 * six ints followed by two boolean bytes. CREATOR starts from the default constructor and
 * overwrites every field, so defaults matter only for instances built directly. toString renders
 * the values as text.
 */
package com.talrelia.iconsole.sdk.treadmill;

import android.os.Parcel;
import android.os.Parcelable;

import text.MessageFormatter;

public final class TreadmillConfigInfo implements Parcelable {
    public static final Parcelable.Creator<TreadmillConfigInfo> CREATOR = new Parcelable.Creator<TreadmillConfigInfo>() {
        @Override // android.os.Parcelable.Creator
        public TreadmillConfigInfo createFromParcel(Parcel parcel) {
            // All eight fields are assigned from the parcel below, so none of the constructor's
            // defaults remain in the result.
            TreadmillConfigInfo treadmillConfigInfo = new TreadmillConfigInfo();
            treadmillConfigInfo.wattGroup = parcel.readInt();
            treadmillConfigInfo.minInclineLevel = parcel.readInt();
            treadmillConfigInfo.maxInclineLevel = parcel.readInt();
            treadmillConfigInfo.minSpeedLevel = parcel.readInt();
            treadmillConfigInfo.maxSpeedLevel = parcel.readInt();
            treadmillConfigInfo.chipSpeedLevel = parcel.readInt();
            // Any nonzero byte reads as true, which covers the 1 that writeToParcel stores for
            // true.
            treadmillConfigInfo.hanIncline = parcel.readByte() != 0;
            treadmillConfigInfo.hasFan = parcel.readByte() != 0;
            return treadmillConfigInfo;
        }

        @Override // android.os.Parcelable.Creator
        public TreadmillConfigInfo[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new TreadmillConfigInfo[i];
        }
    };
    public boolean hanIncline;
    public boolean hasFan;
    public int maxInclineLevel;
    public int maxSpeedLevel;
    public int minInclineLevel;
    public int minSpeedLevel;
    public int wattGroup;
    public int chipSpeedLevel;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Defaults are an incline range of 0 to 20, a speed range of 10 to 200, chipSpeedLevel 1,
     * wattGroup -1, and both flags off.
     */
    public TreadmillConfigInfo() {
        this.wattGroup = -1;
        this.minInclineLevel = 0;
        this.maxInclineLevel = 20;
        this.minSpeedLevel = 10;
        this.maxSpeedLevel = 200;
        this.chipSpeedLevel = 1;
        this.hanIncline = false;
        this.hasFan = false;
    }

    // Leaves every field at its zero value instead of the defaults above.
    public TreadmillConfigInfo(int i) {
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The ints are written in the same order createFromParcel reads them: wattGroup, the
        // incline pair, the speed pair, then chipSpeedLevel.
        parcel.writeInt(this.wattGroup);
        parcel.writeInt(this.minInclineLevel);
        parcel.writeInt(this.maxInclineLevel);
        parcel.writeInt(this.minSpeedLevel);
        parcel.writeInt(this.maxSpeedLevel);
        parcel.writeInt(this.chipSpeedLevel);
        // Booleans go last as single bytes, 1 for true and 0 for false.
        parcel.writeByte(this.hanIncline ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.hasFan ? (byte) 1 : (byte) 0);
    }

    @Override
    public final String toString() {
        // Fields appear in parcel order. hasFan and the closing brace are passed separately to
        // MessageFormatter.format.
        return MessageFormatter.format(new StringBuilder("TreadmillConfigInfo{wattGroup=" + this.wattGroup + ", minInclineLevel=" + this.minInclineLevel + ", maxInclineLevel=" + this.maxInclineLevel + ", minSpeedLevel=" + this.minSpeedLevel + ", maxSpeedLevel=" + this.maxSpeedLevel + ", chipSpeedLevel=" + this.chipSpeedLevel + ", hanIncline=" + this.hanIncline + ", hasFan="), this.hasFan, '}');
    }
}
