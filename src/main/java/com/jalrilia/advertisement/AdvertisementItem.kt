package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.Author
import d9.b_2
import java.util.Date

data class AdvertisementItem(
    @b_2("id")
    val id: Int,
    @b_2("slug")
    val slug: String?,
    @b_2("type")
    val type: String?,
    @b_2("title")
    val title: String?,
    @b_2("author")
    val author: Author?,
    @b_2("config")
    val config: AdvertisementDisplayConfig?,
    @b_2("content_line1")
    val contentLine1: String?,
    @b_2("content_line2")
    val contentLine2: String?,
    @b_2("background_url")
    val backgroundImageUrl: String?,
    @b_2("logo_url")
    val logoImageUrl: String?,
    @b_2("section_header")
    val sectionHeader: String?,
    @b_2("section_image")
    val sectionImage: String?,
    @b_2("button_content")
    val buttonText: String?,
    @b_2("button_link")
    val buttonLink: String?,
    @b_2("start_date")
    val startDate: Long?,
    @b_2("end_date")
    val endDate: Long?,
    @b_2("created_at")
    val createdAt: String?,
    @b_2("updated_at")
    val updatedAt: Date?,
    @b_2("secondary_logo_url")
    val secondaryLogoUrl: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdvertisementItem> = object : Parcelable.Creator<AdvertisementItem> {
            // Always builds a new item from the parcel, even though the return type allows null.
            override fun createFromParcel(parcel: Parcel): AdvertisementItem?{
                return AdvertisementItem(parcel)
            }
            override fun newArray(size: Int): Array<AdvertisementItem?> {
                return arrayOfNulls<AdvertisementItem>(size)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read.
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
        // A 0/1 int flag goes before each nullable object or Long, and the constructor checks it
        // with readInt() == 0. Without it the reader could not tell whether to parse an Author.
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
        // writeLong has no null form, so the flag carries it. A null startDate writes only 0; a
        // value of 5 writes 1 then 5.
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
        // Written as Serializable and read back with readSerializable cast to Date?, so null
        // survives the round trip.
        out.writeSerializable(updatedAt)
        out.writeString(secondaryLogoUrl)
    }
}
