package com.ralrevio.crux.track;

/**
 * How the samples of a track data type are combined over a period.
 */
public enum CruxAvgType {
    ACCUM,
    ACCUM_OVER_TIME,
    AVG,
    FIRST,
    LAST,
    MAX,
    MIN,
}
