/*
 * Campaign payload that Gson fills from the keys named in @SerializedName. It holds one required
 * pre-onboarding item and three optional items. Equality and hashing compare all four items by
 * value, and the class can be sent through a Parcel. writeToParcel writes the required item
 * directly, and for each optional item it writes a 0 when absent or a 1 followed by the item.
 * CREATOR reads in the same order, so the two must change together.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Advertisement(
    @SerializedName(value = "preonboarding")
    val preOnBoarding: AdvertisementItem,
    @SerializedName(value = "announcement")
    val announcement: AdvertisementItem?,
    @SerializedName(value = "section")
    val contentSection: AdvertisementItem?,
    @SerializedName(value = "reminder")
    val reminder: AdvertisementItem?,
) : Parcelable {
    /** The item the browse screen's banner shows: the campaign's content section. */
    fun currentItem(): AdvertisementItem? = contentSection

    override fun describeContents(): Int = 0

    /**
     * Delegates to AdvertisementItem's equals for each item, with two nulls counting as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Advertisement) return false

        if (preOnBoarding != other.preOnBoarding) return false
        if (announcement != other.announcement) return false
        if (contentSection != other.contentSection) return false
        if (reminder != other.reminder) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual factor of 31 per field, and each null optional adds 0. This agrees with
        // equals only as long as AdvertisementItem's hashCode agrees with its own equals.
        var result = preOnBoarding.hashCode()
        result = 31 * result + (announcement?.hashCode() ?: 0)
        result = 31 * result + (contentSection?.hashCode() ?: 0)
        result = 31 * result + (reminder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Advertisement(preOnBoarding=$preOnBoarding, announcement=$announcement, contentSection=$contentSection, reminder=$reminder)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No presence flag is written here because the property is non-null, and CREATOR reads it
        // first without a flag.
        preOnBoarding.writeToParcel(dest, flags)
        // The optional items follow in the order announcement, section, reminder, each preceded by
        // its presence flag, and CREATOR must read them in that order.
        if (announcement == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            announcement.writeToParcel(dest, flags)
        }
        if (contentSection == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contentSection.writeToParcel(dest, flags)
        }
        if (reminder == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            reminder.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Advertisement> {
            override fun createFromParcel(parcel: Parcel) = Advertisement(
                preOnBoarding = AdvertisementItem.CREATOR.createFromParcel(parcel),
                announcement = if (parcel.readInt() == 0) {
                    null
                } else {
                    AdvertisementItem.CREATOR.createFromParcel(parcel)
                },
                contentSection = if (parcel.readInt() == 0) {
                    null
                } else {
                    AdvertisementItem.CREATOR.createFromParcel(parcel)
                },
                reminder = if (parcel.readInt() == 0) {
                    null
                } else {
                    AdvertisementItem.CREATOR.createFromParcel(parcel)
                },
            )

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<Advertisement?> = arrayOfNulls(size)
        }
    }
}
