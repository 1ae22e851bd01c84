/*
 * Holds five integer factory values for a rower and passes them through an Android Parcel. All
 * fields start at 0. CREATOR rebuilds an instance by reading the values back in the order
 * writeToParcel wrote them.
 */
package com.talrelia.iconsole.sdk.rower;

import android.os.Parcel;
import android.os.Parcelable;

import text.MessageFormatter;

public class RowerFactoryInfo implements Parcelable {
    public static final Parcelable.Creator<RowerFactoryInfo> CREATOR = new Parcelable.Creator<RowerFactoryInfo>() {
        @Override // android.os.Parcelable.Creator
        public RowerFactoryInfo createFromParcel(Parcel parcel) {
            // The parcel order is diameter, magnet, distance, calories, timePer500m. This differs
            // from the order the fields are declared in; only the read and write order must agree.
            RowerFactoryInfo rowerFactoryInfo = new RowerFactoryInfo();
            rowerFactoryInfo.diameter = parcel.readInt();
            rowerFactoryInfo.magnet = parcel.readInt();
            rowerFactoryInfo.distance = parcel.readInt();
            rowerFactoryInfo.calories = parcel.readInt();
            rowerFactoryInfo.timePer500m = parcel.readInt();
            return rowerFactoryInfo;
        }

        @Override // android.os.Parcelable.Creator
        public RowerFactoryInfo[] newArray(int i) {
            return new RowerFactoryInfo[i];
        }
    };
    /**
     * Every field is a plain int with no range check, so any value, including a negative one,
     * passes through the parcel unchanged.
     */
    public int calories;
    public int diameter = 0;
    public int distance;
    public int magnet = 0;
    public int timePer500m;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Assigns the same zeros the fields would hold anyway, so a new instance has all five values
     * at 0.
     */
    public RowerFactoryInfo() {
        this.calories = 0;
        this.timePer500m = 0;
        this.distance = 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with createFromParcel; swapping two writes would silently swap the two
        // values on the reading side, since both are ints.
        parcel.writeInt(this.diameter);
        parcel.writeInt(this.magnet);
        parcel.writeInt(this.distance);
        parcel.writeInt(this.calories);
        parcel.writeInt(this.timePer500m);
    }

    @Override
    public final String toString() {
        return MessageFormatter.format(new StringBuilder("RowerFactoryInfo{diameter=" + this.diameter + ", magnet=" + this.magnet + ", distance=" + this.distance + ", calories=" + this.calories + ", timePer500m="), this.timePer500m, '}');
    }
}
