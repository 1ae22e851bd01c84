// Stand-in for CrystalRangeSeekbar's listener (com.crystal:crystalrangeseekbar, not served here):
// see widgets/CrystalRangeSeekbar.java.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
