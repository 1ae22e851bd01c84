/*
 * Holds one advertisement as received from JSON, where Gson maps each snake_case key to a property
 * through @SerializedName, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor are a pair: the constructor reads values in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a property means
 * changing both. Nullable nested objects and nullable longs are preceded by an int presence flag,
 * while strings rely on Parcel's own null handling.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.Author
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AdvertisementItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("author")
    val author: Author?,
    @SerializedName("config")
    val config: AdvertisementDisplayConfig?,
    @SerializedName("content_line1")
    val contentLine1: String?,
    @SerializedName("content_line2")
    val contentLine2: String?,
    @SerializedName("background_url")
    val backgroundImageUrl: String?,
    @SerializedName("logo_url")
    val logoImageUrl: String?,
    @SerializedName("section_header")
    val sectionHeader: String?,
    @SerializedName("section_image")
    val sectionImage: String?,
    @SerializedName("button_content")
    val buttonText: String?,
    @SerializedName("button_link")
    val buttonLink: String?,
    @SerializedName("start_date")
    val startDate: Long?,
    @SerializedName("end_date")
    val endDate: Long?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: Date?,
    @SerializedName("secondary_logo_url")
    val secondaryLogoUrl: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdvertisementItem> = object : Parcelable.Creator<AdvertisementItem> {
            override fun createFromParcel(parcel: Parcel): AdvertisementItem?{
                return AdvertisementItem(parcel)
            }
            override fun newArray(size: Int): Array<AdvertisementItem?> {
                return arrayOfNulls<AdvertisementItem>(size)
            }
        }
    }

    /**
     * Each flag read here consumes the int written before author, config, startDate or endDate. A
     * 0 yields null and reads nothing further; any other value reads the payload. For example, a
     * null author leaves only a 0, so the next read starts at config's flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdvertisementDisplayConfig.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(slug)
        out.writeString(type)
        out.writeString(title)
        // The 0/1 flag tells the reader whether an Author payload follows. writeString needs no
        // such flag because Parcel encodes a null string itself.
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, flags)
        }
        if (config == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            config.writeToParcel(out, flags)
        }
        out.writeString(contentLine1)
        out.writeString(contentLine2)
        out.writeString(backgroundImageUrl)
        out.writeString(logoImageUrl)
        out.writeString(sectionHeader)
        out.writeString(sectionImage)
        out.writeString(buttonText)
        out.writeString(buttonLink)
        // A long cannot hold null in a parcel, so the same presence flag comes before startDate
        // and endDate.
        if (startDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startDate)
        }
        if (endDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endDate)
        }
        out.writeString(createdAt)
        // updatedAt is a Date and goes through Java serialization, matching the readSerializable
        // cast in the constructor. createdAt stays a plain string.
        out.writeSerializable(updatedAt)
        out.writeString(secondaryLogoUrl)
    }
}
