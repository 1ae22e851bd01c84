package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.sensor.MachineType
import com.jalrilia.R
import com.jalrilia.common.SortType
import com.jalrilia.equipment.Equipment2

/**
 * The sports the catalogue is sorted by. The order is the 1-based activity type of an equipment
 * entry (1 cycling, 2 running, 3 rowing); [ALL] stands for every sport, or for none chosen yet.
 * [value] is the sport as the backend names it.
 */
enum class JalriliaSport(
    val value: String,
    @StringRes val labelResId: Int,
    @DrawableRes val iconResId: Int,
    val equipmentTypes: List<Equipment2.EquipmentType>
) : Parcelable {
    CYCLING("cycling", R.string.cycling, R.drawable.ic_cycling,
        listOf(Equipment2.EquipmentType.TYPE_BIKE, Equipment2.EquipmentType.TYPE_HOME_TRAINER)),
    RUNNING("running", R.string.running, R.drawable.ic_running, listOf(Equipment2.EquipmentType.TYPE_TREADMILL)),
    ROWING("rowing", R.string.rowing, R.drawable.ic_rowing, listOf(Equipment2.EquipmentType.TYPE_ROWING_MACHINE)),
    ALL("all", R.string.all, R.drawable.ic_all_sports, Equipment2.EquipmentType.entries);

    // The same value under the names the callers use.
    val key: String get() = value
    val id: String get() = value
    val apiId: String get() = value
    val identifier: String get() = value
    val code: String get() = value
    val apiName: String get() = value
    val label: Int get() = labelResId
    val icon: Int get() = iconResId
    val iconRes: Int get() = iconResId
    val placeholderRes: Int get() = iconResId

    /** The machine the sport's contents are searched for when no equipment is chosen. */
    val machineType: MachineType
        get() = when (this) {
            RUNNING -> MachineType.TREADMILL
            ROWING -> MachineType.ROWING_MACHINE
            CYCLING, ALL -> MachineType.HOME_TRAINER
        }

    /** Every sport's lists can be sorted in every order. */
    val sorts: List<SortType> get() = SortType.entries

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<JalriliaSport> {
        @JvmField val DEFAULT = ALL
        /** Map mode is not tied to one sport: its routes are browsed under every sport. */
        @JvmField val MAP_MODE_SPORT = ALL
        @JvmField val UNSPECIFIED = ALL
        @JvmField val UNKNOWN = ALL
        @JvmField val defaultSport = ALL
        /** Running is trained on a treadmill, a machine the app sets no resistance on. */
        @JvmField val TREADMILL = RUNNING
        @JvmField val NO_RESISTANCE = RUNNING
        /** Content of every sport, or of none, has no cover picture of its own. */
        @JvmField val NO_COVER = ALL

        /** The sport the backend names [value] (any case); [ALL] for null or an unknown name. */
        @JvmStatic
        fun fromValue(value: String?): JalriliaSport =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) } ?: ALL

        @JvmStatic fun fromName(value: String?) = fromValue(value)
        @JvmStatic fun fromString(value: String?) = fromValue(value)
        @JvmStatic fun fromTypeOrDefault(value: String?) = fromValue(value)
        @JvmStatic fun fromSport(value: String?) = fromValue(value)
        @JvmStatic fun fromApiField(value: String?) = fromValue(value)

        override fun createFromParcel(parcel: Parcel): JalriliaSport = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<JalriliaSport?> = arrayOfNulls(size)
    }
}
