/*
 * Models where one content's download stands (not downloaded, in progress, paused, downloaded,
 * completed or failed) as a sealed hierarchy that can cross Android Parcel boundaries. Stateless
 * cases are singleton objects, while the two progress-carrying cases are classes holding an
 * optional percentage that they expose through the shared percentDownloaded property. Each case
 * writes its own parcel layout and its CREATOR reads that same layout back, so the two sides must
 * change together. The predicate methods group the cases for callers that only need to know
 * whether content is available, active or downloading.
 */
package com.jalrilia.download

import android.os.Parcel
import android.os.Parcelable

sealed class JalriliaDownload: Parcelable {

    /**
     * Writes a single placeholder int; createFromParcel reads and discards it so the parcel's read
     * position stays in step, then returns the singleton.
     */
    object NotDownloaded: JalriliaDownload() {

        @JvmField
        val CREATOR = object: Parcelable.Creator<NotDownloaded> {
            override fun createFromParcel(parcel: Parcel): NotDownloaded {
                parcel.readInt()
                return NotDownloaded
            }
            override fun newArray(size: Int): Array<NotDownloaded?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The parcel layout is a presence flag, then the value: 0.5f writes 1 and then 0.5, null
     * writes only 0, and the reader takes the float only when the flag is nonzero.
     */
    class InProgress(override val percentDownloaded: Float?): JalriliaDownload() {
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<InProgress> {
                override fun createFromParcel(parcel: Parcel): InProgress {
                    val percentDownloaded = if(parcel.readInt() == 0) null else parcel.readFloat()
                    return InProgress(percentDownloaded)
                }

                override fun newArray(size: Int): Array<InProgress?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Equality and hash depend only on percentDownloaded, so two instances at the same
         * progress compare equal; a null percentage hashes to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InProgress) return false

            if (percentDownloaded != other.percentDownloaded) return false

            return true
        }

        override fun hashCode(): Int {
            return percentDownloaded?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "InProgress(percentDownloaded=$percentDownloaded)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            if(percentDownloaded == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(percentDownloaded)
            }
        }

    }

    /**
     * Uses the same flag-then-float parcel layout and value equality as InProgress, so a null
     * percentage survives a round trip as null.
     */
    class Paused(override val percentDownloaded: Float?): JalriliaDownload() {
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Paused> {
                override fun createFromParcel(parcel: Parcel): Paused {
                    val percentDownloaded = if(parcel.readInt() == 0) null else parcel.readFloat()
                    return Paused(percentDownloaded)
                }

                override fun newArray(size: Int): Array<Paused?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Paused) return false

            if (percentDownloaded != other.percentDownloaded) return false

            return true
        }

        override fun hashCode(): Int {
            return percentDownloaded?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Paused(percentDownloaded=$percentDownloaded)"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            if(percentDownloaded == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(percentDownloaded)
            }
        }

    }

    /**
     * Shares NotDownloaded's placeholder-int parcel layout, as do Completed and Error.
     */
    object Downloaded: JalriliaDownload() {

        @JvmField
        val CREATOR = object: Parcelable.Creator<Downloaded> {
            override fun createFromParcel(parcel: Parcel): Downloaded {
                parcel.readInt()
                return Downloaded
            }
            override fun newArray(size: Int): Array<Downloaded?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Completed: JalriliaDownload() {

        @JvmField
        val CREATOR = object: Parcelable.Creator<Completed> {
            override fun createFromParcel(parcel: Parcel): Completed {
                parcel.readInt()
                return Completed
            }
            override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Error: JalriliaDownload() {

        @JvmField
        val CREATOR = object: Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                parcel.readInt()
                return Error
            }
            override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Both finished cases count as available; every other case, Error included, does not.
     */
    fun isAvailable(): Boolean = this is Completed || this is Downloaded

    /**
     * Paused counts as active along with InProgress, unlike isDownloading, which is true for
     * InProgress alone.
     */
    fun isActive(): Boolean = this is InProgress || this is Paused

    fun isDownloading(): Boolean = this is InProgress

    /** The progress of an active download; null for the other states. */
    open val percentDownloaded: Float? get() = null
}
