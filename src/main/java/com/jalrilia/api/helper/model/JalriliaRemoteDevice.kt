/*
 * Describes a remote device session: id, browser details, OS, display name, IP and two Boolean
 * flags that default to true. Every field is nullable, and the object crosses Parcels. Strings go
 * through writeString, which carries null itself, while the nullable Long and Booleans are each
 * preceded by a 0/1 presence Int. createFromParcel must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable

data class JalriliaRemoteDevice(
    @JvmField val id: Long? = null,
    @JvmField val browserId: String? = null,
    @JvmField val deviceOs: String? = null,
    @JvmField val displayName: String? = null,
    @JvmField val browser: String? = null,
    @JvmField val browserVersion: String? = null,
    @JvmField val device: String? = null,
    @JvmField val ip: String? = null,
    @JvmField val allowDiscovery: Boolean? = true,
    @JvmField val allowChallenge: Boolean? = true,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Writes a presence flag and then the Long. For example, id = 42 writes 1 then 42, and a
        // null id writes only 0.
        id?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)

        writeString(browserId)
        writeString(deviceOs)
        writeString(displayName)
        writeString(browser)
        writeString(browserVersion)
        writeString(device)
        writeString(ip)

        // Each Boolean takes two Ints, a presence flag and then 1 or 0 for the value. So true
        // writes 1, 1; false writes 1, 0; and null writes just 0.
        allowDiscovery?.let {
            writeInt(1)
            writeInt(if(it) 1 else 0)
        } ?: writeInt(0)

        allowChallenge?.let {
            writeInt(1)
            writeInt(if(it) 1 else 0)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalriliaRemoteDevice> = JalriliaRemoteDeviceCreator()
    }

    class JalriliaRemoteDeviceCreator : Parcelable.Creator<JalriliaRemoteDevice> {
        /**
         * Named arguments are evaluated in the order written here, which matches the write order.
         * Inside each if expression the flag is read before its value, so a 0 flag skips the value
         * read entirely.
         */
        override fun createFromParcel(parcel: Parcel): JalriliaRemoteDevice = with(parcel) {
            return JalriliaRemoteDevice(
                id = if(readInt() == 0) null else readLong(),
                browserId = readString(),
                deviceOs = readString(),
                displayName = readString(),
                browser = readString(),
                browserVersion = readString(),
                device = readString(),
                ip = readString(),
                allowDiscovery = if(readInt() == 0) null else readInt() != 0,
                allowChallenge = if(readInt() == 0) null else readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<JalriliaRemoteDevice?> {
            return arrayOfNulls(size)
        }
    }
}
