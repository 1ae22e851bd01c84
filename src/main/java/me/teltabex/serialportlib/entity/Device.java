/*
 * Parcelable holder of two strings and a File, so a Device can travel inside a Parcel or an
 * Intent.
 */
package me.teltabex.serialportlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Device implements Parcelable {
    public String a;
    public String b;
    public File c;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(a);
        parcel.writeString(b);
        // The File goes in as Serializable. createFromParcel must read a, b and c in this same
        // order.
        parcel.writeSerializable(c);
    }

    public static final Creator<Device> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Device device = new Device();
            device.a = parcel.readString();
            device.b = parcel.readString();
            // The cast matches the Serializable written for c.
            device.c = (File) parcel.readSerializable();
            return device;
        }

        @Override
        public final Object[] newArray(int i) {
            return new Device[i];
        }
    };
}
