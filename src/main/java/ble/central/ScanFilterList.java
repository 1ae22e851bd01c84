package ble.central;

import android.bluetooth.le.ScanFilter;

import java.util.ArrayList;

/**
 * A list of scan filters.
 */
public final class ScanFilterList extends ArrayList<ScanFilter> {
}
