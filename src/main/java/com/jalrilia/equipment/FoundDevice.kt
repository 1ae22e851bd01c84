/*
 * Represents a found device identified by uniqueId and its ConnectionTransport, carrying signal
 * strength plus the brand, model and sensor type recorded for it. equals and hashCode use only
 * uniqueId, networkType, signalStrength, realMachineBrand, realMachineModel and sensorType. Two
 * instances differing only in connectionString, name, maxConnections or connected therefore
 * compare equal. The class is open, but CREATOR always rebuilds a plain FoundDevice, so a subclass
 * passed through a Parcel comes back as the base type.
 */
package com.jalrilia.equipment

import android.os.Parcel
import android.os.Parcelable
import app.sensor.SensorType

open class FoundDevice(
    val connectionString: String,
    val name: String,
    val networkType: Equipment2.ConnectionTransport,
    var signalStrength: Int,
    val uniqueId: String,
    val maxConnections: Int = 1,
    val connected: Boolean,
    var realMachineBrand: String = "",
    var realMachineModel: String = "",
    var sensorType: Int = 2
) : Parcelable {

    /**
     * Short form: maxConnections 1 and connected false, with empty brand and model and sensorType
     * 2 taken from the primary constructor defaults.
     */
    constructor(
        connectionString: String,
        name: String,
        networkType: Equipment2.ConnectionTransport,
        signalStrength: Int,
        uniqueId: String
    ) : this(
        connectionString,
        name,
        networkType,
        signalStrength,
        uniqueId,
        1,
        false
    )

    /**
     * signalStrength, realMachineBrand, realMachineModel and sensorType are var. Mutating them
     * while the object sits in a HashSet or serves as a HashMap key leaves it under a stale hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoundDevice) return false

        return uniqueId == other.uniqueId &&
                networkType == other.networkType &&
                signalStrength == other.signalStrength &&
                realMachineBrand == other.realMachineBrand &&
                realMachineModel == other.realMachineModel &&
                sensorType == other.sensorType
    }

    /**
     * Combines the same six fields as equals with the multiply-by-31 scheme, so equal objects get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = uniqueId.hashCode()
        result = 31 * result + networkType.hashCode()
        result = 31 * result + signalStrength
        result = 31 * result + realMachineBrand.hashCode()
        result = 31 * result + realMachineModel.hashCode()
        result = 31 * result + Integer.hashCode(sensorType)
        return result
    }

    /**
     * Marked final so that subclasses cannot report file descriptors.
     */
    final override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(connectionString)
        out.writeString(name)
        // The transport is stored by its enum name and restored with valueOf. valueOf throws
        // IllegalArgumentException if the name is not a ConnectionTransport constant.
        out.writeString(networkType.name)
        out.writeInt(signalStrength)
        out.writeString(uniqueId)
        out.writeInt(maxConnections)
        out.writeInt(if (connected) 1 else 0)
        out.writeString(realMachineBrand)
        out.writeString(realMachineModel)
        // sensorType is an Int but travels as the name from SensorType.getEnumName; the reader
        // maps it back with SensorType.fromEnumName.
        out.writeString(SensorType.getEnumName(sensorType))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoundDevice> {
            // Reads in write order. Each readString()!! throws NullPointerException if a null
            // string sits at that position.
            override fun createFromParcel(parcel: Parcel) = FoundDevice(
                parcel.readString()!!,
                parcel.readString()!!,
                Equipment2.ConnectionTransport.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                SensorType.fromEnumName(parcel.readString())
            )

            override fun newArray(size: Int) = arrayOfNulls<FoundDevice>(size)
        }
    }
}
