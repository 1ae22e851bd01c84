/*
 * Enumerates the data types a track can carry, each with a fixed numeric code that is written and
 * read as an unsigned 16-bit value and mapped back to a constant through a code table filled in
 * the static block. Two nested lookup classes are built once as private static fields and pair
 * types in both directions: rates with the types that accumulate them (HEARTRATE with
 * HEART_BEATS), and generic types with their source-specific variants (SPEED with SPEED_BIKE,
 * SPEED_GPS and SPEED_RUN). The query methods read those maps, test fixed lists of constants by
 * name, or, in supportsInstant and supportsAvgType, switch on each constant's position in the
 * declaration list. Static helpers turn a zero-based zone index into the matching time-in-zone
 * type.
 */
package com.ralrevio.crux.track;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

import java.util.EnumMap;
import java.util.Map;

import util.StringFormatter;

/**
 * Enum of CruxDataType.
 * Each type needs a unique code.
 */
public enum CruxDataType {

    /**
     * The number in brackets is the code used by encode, decode and fromCode, and it has nothing
     * to do with declaration order: WORKOUT_TYPE has code 101 but ordinal 0. Codes must stay
     * unique and within 0 to 65535 to survive the uint16 round trip, while the order of the
     * constants is what supportsInstant and supportsAvgType switch on.
     */
    WORKOUT_TYPE(101),

    ACCEL_X(85),
    ACCEL_Y(86),
    ACCEL_Z(87),

    KICKR_ERG(80),
    KICKR_LVL(81),
    KICKR_RES(82),
    KICKR_MODE(83),

    ASCENT(29),
    ASCENT_BAROM(6),
    ASCENT_GPS(9),
    ASCENT_ROUTE(98),

    DESCENT(44),
    DESCENT_BAROM(45),
    DESCENT_GPS(46),
    DESCENT_ROUTE(99),

    CADENCE(43),
    /**
     * Code 0 belongs to a real type, so a decoded zero yields CADENCE_BIKE rather than an error.
     */
    CADENCE_BIKE(0),
    CADENCE_RUN(23),

    REVS(68),
    CRANK_REVS(35),
    RUN_STRIDES(26),

    CALORIE_RATE(4),
    CALORIES(5),

    BATTERY_LOCAL(48),
    BATTERY_REMOTE(74),

    DISTANCE(36),
    DISTANCE_BIKE(1),
    DISTANCE_GPS(10),
    DISTANCE_RUN(24),

    DURATION_ACTIVE(28),
    DURATION_PAUSED(41),
    DURATION_TOTAL(32),
    SEGMENT_DURATION_ACTIVE(141),
    SEGMENT_AHEAD_BEHIND_TIME(142),
    SEGMENT_DURATION_TARGET(143),
    SEGMENT_DISTANCE_REMAINING(144),
    SEGMENT_DURATION_ESTIMATED(145),

    ROUTE_TARGET_POWER(154),
    ROUTE_TARGET_SPEED(155),
    ROUTE_DISTANCE_NEXT_COURSE_POINT(156),
    ROUTE_DISTANCE_REMAINING(157),

    ELEVATION(37),
    ELEVATION_BAROM(7),
    ELEVATION_GPS(11),
    ELEVATION_ROUTE(96),

    PRESSURE_BAROM(84),

    GRADE(38),
    GRADE_BAROM(8),
    GRADE_GPS(12),
    GRADE_ROUTE(97),

    LAT(88),
    LAT_GPS(13),
    LAT_ROUTE(92),

    LON(89),
    LON_GPS(14),
    LON_ROUTE(93),

    HOR_ACC(90),
    HOR_ACC_GPS(33),
    HOR_ACC_ROUTE(94),

    HEADING(91),
    HEADING_GPS(47),
    HEADING_ROUTE(95),

    HEART_BEATS(16),
    HEARTRATE(17),
    HEARTRATE_PERC(59),

    LAP_INDEX(30),
    INTERVAL_INDEX(49),

    MA_GCT_MS(18),
    MA_SMOOTHNESS(19),
    MA_SMOOTHNESS_X(169),
    MA_SMOOTHNESS_Y(170),
    MA_SMOOTHNESS_Z(171),
    MA_VERT_OCS_CM(20),

    NIKE_FUEL(21),
    NIKE_FUEL_RATE(22),

    TIME(42),

    POWER(66),
    POWER_BIKE(2),

    POWER_03S(124),
    POWER_05S(125),
    POWER_20S(126),
    POWER_30S(127),
    POWER_60S(128),
    POWER_05M(129),
    POWER_20M(130),
    POWER_30M(131),
    POWER_60M(132),

    WORK(67),
    WORK_BIKE(40),
    
    // bike smoothness
    POWER_BIKE_PEDAL_SMOOTHNESS_COMBINED(163),
    POWER_BIKE_PEDAL_SMOOTHNESS_LEFT(164),
    POWER_BIKE_PEDAL_SMOOTHNESS_RIGHT(165),

    // bike TE
    POWER_BIKE_TORQUE_EFFECTIVENESS_LEFT(166),
    POWER_BIKE_TORQUE_EFFECTIVENESS_RIGHT(167),
    
    POWER_BIKE_LR_BALANCE(75),

    POWER_BIKE_LR_BALANCE_03S(133),
    POWER_BIKE_LR_BALANCE_05S(134),
    POWER_BIKE_LR_BALANCE_20S(135),
    POWER_BIKE_LR_BALANCE_30S(136),

    POWER_BIKE_LEFT_PERC(76),
    POWER_BIKE_RIGHT_PERC(77),
    POWER_BIKE_LEFT(78),
    POWER_BIKE_RIGHT(79),

    POWER_TO_WEIGHT(65),
    POWER_BIKE_NP(69),
    POWER_BIKE_IF(70),
    POWER_BIKE_TSS(71),
    POWER_BIKE_VI(192),
    POWER_BIKE_PERCENT_FTP(158),

    POWER_BIKE_03S_PERCENT_FTP(159),
    POWER_BIKE_05S_PERCENT_FTP(160),
    POWER_BIKE_20S_PERCENT_FTP(161),
    POWER_BIKE_30S_PERCENT_FTP(162),

    TORQUE_BIKE(104),

    TORQUE_BIKE_03S(137),
    TORQUE_BIKE_05S(138),
    TORQUE_BIKE_20S(139),
    TORQUE_BIKE_30S(140),

    SPEED(39),
    SPEED_BIKE(3),
    SPEED_GPS(15),
    SPEED_RUN(25),

    GAP(194),

    GEAR_INDEX_FRONT(108),
    GEAR_COUNT_FRONT(110),
    GEAR_INDEX_REAR(111),
    GEAR_COUNT_REAR(112),

    TEMPERATURE(27),

    HEMOGLOBIN_TOTAL_CONCENTRATION(105),
    HEMOGLOBIN_SATURATED_PERCENT(106),

    // HR Time in Zone
    TIZ_HR1(50),
    TIZ_HR2(51),
    TIZ_HR3(52),
    TIZ_HR4(53),
    TIZ_HR5(54),
    TIZ_HR_BURN(55),
    TIZ_HR_BURST(56),

    // PWR Time in Zone
    TIZ_PWR1(146),
    TIZ_PWR2(147),
    TIZ_PWR3(148),
    TIZ_PWR4(149),
    TIZ_PWR5(150),
    TIZ_PWR6(151),
    TIZ_PWR7(152),
    TIZ_PWR8(153),

    /** HR zone */ HEARTRATE_ZONE(57),

    /** BB zone */ BB_ZONE(58),

    /** PWR zone */ PWR_ZONE(72),

    /** SPD zone */ SPD_ZONE(73),

    VERT_SPEED(62),
    VERT_SPEED_GPS(63),
    VERT_SPEED_BAROM(64),
    VERT_SPEED_ROUTE(100),

    PLAN_TARGET_POWER_LO(172),

    PLAN_TARGET_POWER_HI(173),

    PLAN_TARGET_CADENCE_LO(174),

    PLAN_TARGET_CADENCE_HI(175),

    PLAN_TARGET_HEARTRATE_LO(176),

    PLAN_TARGET_HEARTRATE_HI(177),

    PLAN_INTERVAL_DURATION_REMAINING(178),

    PLAN_INTERVAL_DURATION(182),

    PLAN_INTERVAL_DISTANCE_REMAINING(183),

    PLAN_INTERVAL_DISTANCE(184),

    PLAN_WORKOUT_DURATION_REMAINING(179),

    PLAN_WORKOUT_DURATION(185),

    PLAN_WORKOUT_DISTANCE(186),

    PLAN_WORKOUT_DISTANCE_REMAINING(187),

    PLAN_INTERVAL_INDEX(180),

    PLAN_INTERVAL_COUNT(181),

    TYRE_PRESSURE_FRONT(195),
    TYRE_PRESSURE_REAR(196),
    TYRE_PRESSURE_FRONT_OK(197),
    TYRE_PRESSURE_REAR_OK(198),

    /**
     * Last constant, at ordinal 174. A constant appended after it takes ordinal 175, which
     * supportsInstant already answers true for and supportsAvgType answers false for, so each new
     * type needs both tables checked.
     */
    RELATIVE_EFFORT(199),

    ;

    /**
     * Pairs each rate type with the type that accumulates it, keeping one map per direction so
     * that either side is a single lookup. Both maps are keyed by the enum, so a type has at most
     * one partner in each direction.
     */
    public static class RateAccumLookup {

        final Map<CruxDataType, CruxDataType> rateToAccum = new EnumMap<>(CruxDataType.class);
        final Map<CruxDataType, CruxDataType> accumToRate = new EnumMap<>(CruxDataType.class);

        /**
         * Registers twelve pairs. For example, add(POWER, WORK) makes POWER.getAccumType() return
         * WORK and WORK.getRateType() return POWER.
         */
        public RateAccumLookup() {
            add(CADENCE, REVS);
            add(CADENCE_BIKE, CRANK_REVS);
            add(CADENCE_RUN, RUN_STRIDES);

            add(CALORIE_RATE, CALORIES);

            add(HEARTRATE, HEART_BEATS);
            add(NIKE_FUEL_RATE, NIKE_FUEL);
            add(POWER, WORK);
            add(POWER_BIKE, WORK_BIKE);

            add(SPEED,      DISTANCE);
            add(SPEED_BIKE, DISTANCE_BIKE);
            add(SPEED_GPS,  DISTANCE_GPS);
            add(SPEED_RUN,  DISTANCE_RUN);
        }

        /**
         * Writes both directions in one call. Adding a rate that is already present replaces its
         * accum in rateToAccum, but the old accum keeps pointing back to that rate in accumToRate.
         */
        public void add(CruxDataType rate,
                        CruxDataType accum) {
            rateToAccum.put(rate, accum);
            accumToRate.put(accum, rate);
        }

    }
    /**
     * Built during class initialization, after every constant exists, because enum constants are
     * created before the other static fields. Within this enum, add is only called from the
     * constructor, so the maps do not change after this line runs.
     */
    private static final RateAccumLookup RATE_ACCUM_LOOKUP = new RateAccumLookup();

    // ---------------------------------------------------------------------------------
    
    public static class GenericSpecificLookup {

        /**
         * Maps each generic type to the array of its specific variants, and each variant back to
         * its single generic. A specific listed under two generics would keep only the later one
         * in specificToGeneric.
         */
        final Map<CruxDataType, CruxDataType[]> genericToSpecific = new EnumMap<>(CruxDataType.class);
        final Map<CruxDataType, CruxDataType> specificToGeneric = new EnumMap<>(CruxDataType.class);

        /**
         * Registers fifteen groups. A generic is never listed among its own specifics, so
         * SPEED.getGenericType() returns null and SPEED_GPS.getSpecificTypes() returns null.
         */
        public GenericSpecificLookup() {
            add(CADENCE,
                    CADENCE_BIKE,
                    CADENCE_RUN
            );

            add(REVS,
                    CRANK_REVS,
                    RUN_STRIDES
            );

            add(POWER,
                    POWER_BIKE
            );

            add(WORK,
                    WORK_BIKE
            );

            add(SPEED,
                    SPEED_BIKE,
                    SPEED_GPS,
                    SPEED_RUN
            );

            add(DISTANCE,
                    DISTANCE_BIKE,
                    DISTANCE_GPS,
                    DISTANCE_RUN
            );

            add(ASCENT,
                    ASCENT_BAROM,
                    ASCENT_GPS,
                    ASCENT_ROUTE
            );

            add(DESCENT,
                    DESCENT_BAROM,
                    DESCENT_GPS,
                    DESCENT_ROUTE
            );

            add(ELEVATION,
                    ELEVATION_BAROM,
                    ELEVATION_GPS,
                    ELEVATION_ROUTE
            );

            add(GRADE,
                    GRADE_BAROM,
                    GRADE_GPS,
                    GRADE_ROUTE
            );

            add(VERT_SPEED,
                    VERT_SPEED_BAROM,
                    VERT_SPEED_GPS,
                    VERT_SPEED_ROUTE
            );

            add(LAT,
                    LAT_GPS,
                    LAT_ROUTE
            );

            add(LON,
                    LON_GPS,
                    LON_ROUTE
            );

            add(HOR_ACC,
                    HOR_ACC_GPS,
                    HOR_ACC_ROUTE
            );

            add(HEADING,
                    HEADING_GPS,
                    HEADING_ROUTE
            );
        }

        /**
         * Stores the varargs array itself as the map value, so getSpecificTypes returns that same
         * array in the order written here; for example, SPEED yields SPEED_BIKE, SPEED_GPS,
         * SPEED_RUN. Calling add again for the same generic replaces its array, but the old
         * specifics still point back to it.
         */
        public void add(CruxDataType generic, CruxDataType... specifics) {
            genericToSpecific.put(generic, specifics);
            for (CruxDataType specific : specifics) {
                specificToGeneric.put(specific, generic);
            }
        }

    }
    private static final GenericSpecificLookup GENERIC_SPECIFIC_LOOKUP = new GenericSpecificLookup();

    // ---------------------------------------------------------------------------------

    private final int code;

    CruxDataType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Writes only the code, so stored data is unaffected by reordering constants but is affected
     * by any change of code; decode reverses it.
     */
    public void encode(Encoder encoder) {
        encoder.uint16(code);
    }

    /**
     * Reads the 16-bit code and resolves it through fromCode. An unknown code such as 200 gives
     * null there and is turned into EnumDecodingError carrying the type name and the code, so this
     * method never returns null.
     */
    public static CruxDataType decode(Decoder decoder) throws Decoder.EnumDecodingError {
        int code = decoder.uint16();
        CruxDataType ret = fromCode(code);
        if (ret == null)
            throw new Decoder.EnumDecodingError("CruxDataType", code);
        return ret;
    }

    // ---------------------------------------------------------------------------------
    
    /** True if can be mapped to 1 or more specific types. */
    public boolean isGeneric() {
        // Only the group heads registered in GenericSpecificLookup answer true, e.g. CADENCE but
        // not CADENCE_BIKE.
        return GENERIC_SPECIFIC_LOOKUP.genericToSpecific.containsKey(this);
    }

    /** Map a generic data type to all the specific data types it maps to. */
    public CruxDataType[] getSpecificTypes() {
        // Returns null for any type that is not a registered generic. Otherwise it returns the
        // array held in the map, so writing to its elements changes what later callers see.
        return GENERIC_SPECIFIC_LOOKUP.genericToSpecific.get(this);
    }

    /**
     * Returns the generic that lists this type as a specific; for example, GRADE_BAROM gives
     * GRADE. A generic or an ungrouped type gives null.
     */
    public CruxDataType getGenericType() {
        return GENERIC_SPECIFIC_LOOKUP.specificToGeneric.get(this);
    }

    /**
     * The is* checks are fixed lists that do not consult the lookups, so adding a type to a group
     * does not change them. isPower, for one, also accepts POWER_BIKE_PERCENT_FTP, which belongs
     * to no group.
     */
    public boolean isCadence() {
        switch (this) {
            case CADENCE:
            case CADENCE_BIKE:
            case CADENCE_RUN:
                return true;
            default:
                return false;
        }
    }

    public boolean isPower() {
        switch (this) {
            case POWER:
            case POWER_BIKE:
            case POWER_BIKE_PERCENT_FTP:
                return true;
            default:
                return false;
        }
    }

    public boolean isWork() {
        switch (this) {
            case WORK:
            case WORK_BIKE:
                return true;
            default:
                return false;
        }
    }

    public boolean isSpeed() {
        switch (this) {
            case SPEED:
            case SPEED_BIKE:
            case SPEED_GPS:
            case SPEED_RUN:
                return true;
            default:
                return false;
        }
    }

    public boolean isElevation() {
        switch (this) {
            case ELEVATION:
            case ELEVATION_BAROM:
            case ELEVATION_GPS:
                return true;
            default:
                return false;
        }
    }

    /**
     * These three types are also the accum side of the three cadence pairs, so isRevs true implies
     * isAccum true; the reverse does not hold, since WORK is an accum too.
     */
    public boolean isRevs() {
        switch (this) {
            case REVS:
            case CRANK_REVS:
            case RUN_STRIDES:
                return true;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------------------------

    /** True if accumulation of a rate type. */
    public boolean isAccum() {
        // Accum types are the right-hand sides of the RateAccumLookup pairs, such as CALORIES and
        // DISTANCE_GPS. In the current pairs no type is both a rate and an accum.
        return RATE_ACCUM_LOOKUP.accumToRate.containsKey(this);
    }

    /** True if a rate type with an equivalent accumulation. */
    public boolean isRate() {
        return RATE_ACCUM_LOOKUP.rateToAccum.containsKey(this);
    }

    /** Get the accumulation type if this is a rate with associated accum. Otherwise null. */
    public CruxDataType getAccumType() {
        // Yields null both for accum types and for types outside any pair, such as HEARTRATE_PERC.
        return RATE_ACCUM_LOOKUP.rateToAccum.get(this);
    }

    /** Get the rate type if this is an accum. Otherwise null. */
    public CruxDataType getRateType() {
        return RATE_ACCUM_LOOKUP.accumToRate.get(this);
    }

    // ---------------------------------------------------------------------------------

    // cases are matched against ordinal()
    public boolean supportsInstant() {
        // Cases are enum positions, not codes: WORKOUT_TYPE is 0, ACCEL_X is 1, and so on down the
        // declaration list. Inserting, removing or reordering any constant shifts every later
        // ordinal and changes which types this answers true for, with no compile error. An ordinal
        // with no case logs an assertion and answers false. Speed types are answered by name
        // before the table.
        if (isSpeed())
            return true;
        // Worked cases: HEARTRATE is ordinal 64 and falls in the 57 to 110 group, so it answers
        // true. GEAR_INDEX_FRONT is ordinal 124 and falls in the 121 to 133 group, so it answers
        // false.
        switch (ordinal()) {
            // ACCEL_X at ordinal 1 through DURATION_TOTAL at ordinal 32 take this branch, along
            // with ordinal 36, SEGMENT_DISTANCE_REMAINING.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 36:
                return true;

            // Ordinals 33 to 56 except 36 answer false, which covers SEGMENT_DURATION_ACTIVE
            // through LON_ROUTE.
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return false;

            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 134:
            case 135:
                return true;

            case 111:
            case 112:
                return false;

            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
                return true;

            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
                return false;

            case 151:
            case 152:
            case 153:
            case 154:
                return true;

            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
                return false;

            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
                return true;

            // With the current constants, only WORKOUT_TYPE at ordinal 0 has no case and lands
            // here.
            default:
                Logger.assert_(this);
                return false;
        }
    }

    // cases are matched against ordinal()
    public boolean supportsAvgType(CruxAvgType avgType) {
        // This matches on ordinal the same way supportsInstant does, so any change to the constant
        // order has to be carried into both tables. Each group of cases allows a fixed set of
        // averaging kinds. An ordinal with no case logs the constant's name and answers false for
        // every avgType. Speed and cadence types are answered by name before the table.
        if (isSpeed() || isCadence())
            return (avgType == CruxAvgType.AVG || avgType == CruxAvgType.MIN
                    || avgType == CruxAvgType.MAX || avgType == CruxAvgType.LAST);
        // Worked cases: HEARTRATE, ordinal 64, allows AVG, MIN, MAX and LAST; TIZ_PWR1, ordinal
        // 138, allows only ACCUM. A null avgType fails every == test, so every branch, including
        // the speed and cadence check above, answers false for it without throwing.
        switch (ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // For example, ASCENT at ordinal 8 allows MIN or MAX but not AVG or LAST.
                return (avgType == CruxAvgType.MIN || avgType == CruxAvgType.MAX);

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // Ordinals such as CALORIES at 23 and DURATION_TOTAL at 32 support no averaging
                // kind at all.
                return false;

            case 33:
            case 34:
            case 35:
            case 36:
                // The next group returns the same ACCUM-only result; 33 to 44 are split into two
                // lists only in the source.
                return (avgType == CruxAvgType.ACCUM);

            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                return (avgType == CruxAvgType.ACCUM);

            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                // Ordinals 45 to 56, ELEVATION_ROUTE through LON_ROUTE, accept ACCUM_OVER_TIME as
                // well as ACCUM.
                return (avgType == CruxAvgType.ACCUM || avgType == CruxAvgType.ACCUM_OVER_TIME);

            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
                // The following group, ordinals 88 to 110, returns the same four kinds as this
                // one.
                return (avgType == CruxAvgType.AVG || avgType == CruxAvgType.MIN
                        || avgType == CruxAvgType.MAX || avgType == CruxAvgType.LAST);

            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
                return (avgType == CruxAvgType.AVG || avgType == CruxAvgType.MIN
                        || avgType == CruxAvgType.MAX || avgType == CruxAvgType.LAST);

            // Ordinals 111 and 112, POWER_BIKE_05S_PERCENT_FTP and POWER_BIKE_20S_PERCENT_FTP,
            // allow only LAST.
            case 111:
            case 112:
                return avgType == CruxAvgType.LAST;

            case 113:
                // Labels 113, 114 to 119 and 120 are three separate lists that give the same
                // FIRST-or-LAST result.
                return (avgType == CruxAvgType.FIRST) || (avgType == CruxAvgType.LAST);

            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
                return (avgType == CruxAvgType.FIRST) || (avgType == CruxAvgType.LAST);

            case 120:
                return (avgType == CruxAvgType.FIRST) || (avgType == CruxAvgType.LAST);

            // Ordinals 121 to 135 allow only LAST; for example, GEAR_COUNT_REAR at 127 answers
            // true for LAST and false for AVG.
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
                return avgType == CruxAvgType.LAST;

            // TIZ_HR_BURN at 136 through VERT_SPEED at 150 allow ACCUM only.
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
                return (avgType == CruxAvgType.ACCUM);

            // Ordinals 151 to 154 support no averaging kind, even though supportsInstant answers
            // true for them.
            case 151:
            case 152:
            case 153:
            case 154:
                return false;

            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
                return avgType == CruxAvgType.LAST;

            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
                return false;

            // With the current constants, only WORKOUT_TYPE at ordinal 0 reaches this default.
            // Unlike supportsInstant, it logs the name string rather than the constant.
            default:
                Logger.assert_(this.name());
                return false;
        }
    }

    // ---------------------------------------------------------------------------------

    public int getMaPeriodMs() {
        // Gives the period in milliseconds for the fixed-window power, balance and torque types;
        // for example, POWER_05M gives 5 * 60 * 1000 = 300000, and POWER_60M gives 3600000, well
        // inside int range. Every other type, including plain POWER and the percent-of-FTP
        // windows, returns -1, so callers have to test for a negative result before using it as a
        // period.
        switch (this) {
            case POWER_03S:
            case POWER_BIKE_LR_BALANCE_03S:
            case TORQUE_BIKE_03S:
                return 3 * 1000;

            case POWER_05S:
            case POWER_BIKE_LR_BALANCE_05S:
            case TORQUE_BIKE_05S:
                return 5 * 1000;

            case POWER_20S:
            case POWER_BIKE_LR_BALANCE_20S:
            case TORQUE_BIKE_20S:
                return 20 * 1000;

            case POWER_30S:
            case POWER_BIKE_LR_BALANCE_30S:
            case TORQUE_BIKE_30S:
                return 30 * 1000;

            case POWER_60S:
                return 60 * 1000;

            case POWER_05M:
                return 5 * 60 * 1000;

            case POWER_20M:
                return 20 * 60 * 1000;

            case POWER_30M:
                return 30 * 60 * 1000;

            case POWER_60M:
                return 60 * 60 * 1000;

            default:
                return -1;
        }
    }

    /**
     * values() returns a new array on each call; this one is built once, after all constants
     * exist, and the static block below iterates it.
     */
    public static final CruxDataType[] VALUES = values();

    /**
     * Keyed by code rather than ordinal, so lookups by code do not depend on declaration order.
     */
    private static final SparseArray<CruxDataType> CODE_LOOKUP = new SparseArray<>();

    static {
        // Runs after VALUES is assigned because static initializers run in textual order. A
        // repeated code stops class initialization with AssertionError, which the first use of
        // CruxDataType then sees wrapped as ExceptionInInitializerError.
        for (CruxDataType dataType : VALUES) {
            if (CODE_LOOKUP.get(dataType.code) != null)
                throw new AssertionError("Non unique code " + dataType.code);
            CODE_LOOKUP.put(dataType.code, dataType);
        }
    }

    /**
     * SparseArray.get returns null for a missing key, so an unknown code such as 200 gives null
     * here, and decode turns that null into an error.
     */
    public static CruxDataType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }

    // ---------------------------------------------------------------------------------

    public static CruxDataType getHrZone(int idx) {

        // Maps a zero-based index to the five numbered HR zones, so idx 2 gives TIZ_HR3. Any other
        // index, including negative values and 5, logs the index as an assertion and falls back to
        // TIZ_HR1 instead of returning null.
        switch (idx) {
            case 0:
                return TIZ_HR1;
            case 1:
                return TIZ_HR2;
            case 2:
                return TIZ_HR3;
            case 3:
                return TIZ_HR4;
            case 4:
                return TIZ_HR5;
            default:
                Logger.assert_(StringFormatter.format(idx, ""));
                return TIZ_HR1;
        }

    }

    public static CruxDataType getPwrZone(int idx) {

        // Same scheme over eight power zones: idx 7 gives TIZ_PWR8, while idx 8 or -1 logs and
        // gives TIZ_PWR1.
        switch (idx) {
            case 0:
                return TIZ_PWR1;
            case 1:
                return TIZ_PWR2;
            case 2:
                return TIZ_PWR3;
            case 3:
                return TIZ_PWR4;
            case 4:
                return TIZ_PWR5;
            case 5:
                return TIZ_PWR6;
            case 6:
                return TIZ_PWR7;
            case 7:
                return TIZ_PWR8;
            default:
                Logger.assert_(StringFormatter.format(idx, ""));
                return TIZ_PWR1;
        }

    }

    public static CruxDataType getBbZone(int idx) {

        // Only two entries: 0 gives TIZ_HR_BURN and 1 gives TIZ_HR_BURST; anything else logs and
        // falls back to TIZ_HR_BURN.
        switch (idx) {
            case 0:
                return CruxDataType.TIZ_HR_BURN;
            case 1:
                return CruxDataType.TIZ_HR_BURST;
            default:
                Logger.assert_(StringFormatter.format(idx, ""));
                return CruxDataType.TIZ_HR_BURN;
        }

    }

}
