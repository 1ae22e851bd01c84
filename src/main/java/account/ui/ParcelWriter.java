package account.ui;

import android.os.Parcel;

public final class ParcelWriter {
  /**
   * v1 is written before v2 is unboxed, so a null v2 fails after one int is already in the parcel.
   */
  public static void writeIntPair(Parcel src, int v1, Integer v2) {
    src.writeInt(v1);
    // This will/should throw some kind of null pointer exception:
    src.writeInt(v2);
  }
}
