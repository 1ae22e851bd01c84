/*
 * Holds a rower's configuration values and passes them through an Android Parcel. writeToParcel
 * writes the fields in one fixed order and CREATOR reads them back in that same order. CREATOR
 * starts from the default constructor and then overwrites every field, so the defaults never
 * survive a round trip. toString renders the values as JSON-style text.
 */
package com.talrelia.iconsole.sdk.rower;

import android.os.Parcel;
import android.os.Parcelable;

import text.MessageFormatter;

public class RowerConfigInfo implements Parcelable {
    /**
     * Reads two ints, three boolean bytes and then four ints, matching writeToParcel exactly;
     * reordering either side shifts every later value into the wrong field.
     */
    public static final Parcelable.Creator<RowerConfigInfo> CREATOR = new Parcelable.Creator<RowerConfigInfo>() {
        @Override // android.os.Parcelable.Creator
        public RowerConfigInfo createFromParcel(Parcel parcel) {
            RowerConfigInfo rowerConfigInfo = new RowerConfigInfo();
            rowerConfigInfo.clientId = parcel.readInt();
            rowerConfigInfo.wattGroup = parcel.readInt();
            // Any nonzero byte reads as true, which covers the 1 that writeToParcel stores for
            // true.
            rowerConfigInfo.localWattMode = parcel.readByte() != 0;
            rowerConfigInfo.hasFan = parcel.readByte() != 0;
            rowerConfigInfo.manualControl = parcel.readByte() != 0;
            rowerConfigInfo.minLoadLevel = parcel.readInt();
            rowerConfigInfo.maxLoadLevel = parcel.readInt();
            rowerConfigInfo.minWatt = parcel.readInt();
            rowerConfigInfo.maxWatt = parcel.readInt();
            return rowerConfigInfo;
        }

        @Override // android.os.Parcelable.Creator
        public RowerConfigInfo[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new RowerConfigInfo[i];
        }
    };
    public int clientId;
    public int wattGroup;
    public boolean localWattMode;
    public boolean hasFan;
    public boolean manualControl;
    public int minLoadLevel;
    public int maxLoadLevel;
    public int minWatt;
    public int maxWatt;

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Defaults are wattGroup -1, local watt mode on, and a load range of 1 to 16. minWatt and
     * maxWatt are not set here and stay 0.
     */
    public RowerConfigInfo() {
        this.clientId = 0;
        this.wattGroup = -1;
        this.localWattMode = true;
        this.hasFan = false;
        this.manualControl = false;
        this.minLoadLevel = 1;
        this.maxLoadLevel = 16;
    }

    // Leaves every field at its zero value instead of the defaults above.
    public RowerConfigInfo(int i) {
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.clientId);
        parcel.writeInt(this.wattGroup);
        parcel.writeByte(this.localWattMode ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.hasFan ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.manualControl ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.minLoadLevel);
        parcel.writeInt(this.maxLoadLevel);
        parcel.writeInt(this.minWatt);
        parcel.writeInt(this.maxWatt);
    }

    @Override
    public final String toString() {
        // The keys isLocalWattMode and isManualControl differ from the field names. maxWatt and
        // the closing brace are passed separately to MessageFormatter.format rather than
        // concatenated.
        return MessageFormatter.format(new StringBuilder("{\"clientId\":" + this.clientId + ", \"wattGroup\":" + this.wattGroup + ", \"isLocalWattMode\":" + this.localWattMode + ", \"hasFan\":" + this.hasFan + ", \"isManualControl\":" + this.manualControl + ", \"minLoadLevel\":" + this.minLoadLevel + ", \"maxLoadLevel\":" + this.maxLoadLevel + ", \"minWatt\":" + this.minWatt + ", \"maxWatt\":"), this.maxWatt, '}');
    }
}
