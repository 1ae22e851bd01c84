/*
 * Each scenery carries an icon and a title resource, and crosses a Parcel as its constant name:
 * writeToParcel writes that name, and CREATOR turns it back through valueOf, so the two must stay
 * paired.
 */
package com.jalrilia

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The sceneries a user may prefer for videos, as the profile's environments name them. */
enum class SceneryType(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int) : Parcelable {
    CITY(R.drawable.ic_scenery_city, R.string.scenery_city),
    BEACH(R.drawable.ic_scenery_beach, R.string.scenery_beach),
    FOREST(R.drawable.ic_scenery_forest, R.string.scenery_forest),
    MOUNTAIN(R.drawable.ic_scenery_mountain, R.string.scenery_mountain),
    FIELDS(R.drawable.ic_scenery_fields, R.string.scenery_fields);

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SceneryType> {
        /**
         * A null string fails at !!, and a name that no constant has makes valueOf throw, so
         * neither case yields a default.
         */
        override fun createFromParcel(parcel: Parcel): SceneryType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SceneryType?> = arrayOfNulls(size)
    }
}
