/*
 * Holds one snapshot of rowing workout figures and passes it through an Android Parcel.
 * writeToParcel and CREATOR use the same field order. toString renders the values as text.
 */
package com.talrelia.iconsole.sdk.rower;

import android.os.Parcel;
import android.os.Parcelable;

import text.MessageFormatter;

/**
 * No constructor is declared, so every field of a new instance is 0 until it is assigned or read
 * from a parcel.
 */
public class RowerSportData implements Parcelable {
    public static final Parcelable.Creator<RowerSportData> CREATOR = new Parcelable.Creator<RowerSportData>() {
        @Override // android.os.Parcelable.Creator
        public RowerSportData createFromParcel(Parcel parcel) {
            RowerSportData rowerSportData = new RowerSportData();
            // time is read as a long, as writeToParcel wrote it; reading it with readInt would
            // misalign every value after it.
            rowerSportData.time = parcel.readLong();
            rowerSportData.spm = parcel.readInt();
            rowerSportData.stroke = parcel.readInt();
            rowerSportData.watt = parcel.readInt();
            rowerSportData.distance = parcel.readInt();
            rowerSportData.calories = parcel.readInt();
            // timePer500m is the second long in the record. It sits between the calories int and
            // the heartRate int, in the same place as in writeToParcel.
            rowerSportData.timePer500m = parcel.readLong();
            rowerSportData.heartRate = parcel.readInt();
            return rowerSportData;
        }

        @Override // android.os.Parcelable.Creator
        public RowerSportData[] newArray(int i) {
            return new RowerSportData[i];
        }
    };
    public int calories;
    public int distance;
    public int heartRate;
    public int spm;
    public int stroke;
    /**
     * time and timePer500m are long, unlike the other fields, so each takes eight bytes in the
     * parcel rather than four.
     */
    public long time;
    public long timePer500m;
    public int watt;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Order is time, spm, stroke, watt, distance, calories, timePer500m, heartRate;
        // createFromParcel must read in exactly this sequence.
        parcel.writeLong(this.time);
        parcel.writeInt(this.spm);
        parcel.writeInt(this.stroke);
        parcel.writeInt(this.watt);
        parcel.writeInt(this.distance);
        parcel.writeInt(this.calories);
        parcel.writeLong(this.timePer500m);
        parcel.writeInt(this.heartRate);
    }

    @Override
    public final String toString() {
        // Fields appear in parcel order. heartRate and the closing brace are passed separately to
        // MessageFormatter.format.
        return MessageFormatter.format(new StringBuilder("RowerSportData{time=" + this.time + ", spm=" + this.spm + ", stork=" + this.stroke + ", watt=" + this.watt + ", distance=" + this.distance + ", cal=" + this.calories + ", timePer500m=" + this.timePer500m + ", heartRate="), this.heartRate, '}');
    }
}
