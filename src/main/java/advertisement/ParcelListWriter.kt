package advertisement

import android.os.Parcel

/** Writes a list's size to a parcel and hands back the iterator that writes its items after it. */
object ParcelListWriter {
    @JvmStatic
    fun <T> write(list: Collection<T>, parcel: Parcel): Iterator<T> {
        parcel.writeInt(list.size)
        return list.iterator()
    }

    @JvmStatic
    fun <T> writeSizeAndIterate(list: Collection<T>, parcel: Parcel): Iterator<T> = write(list, parcel)
}
