/*
 * Holds a process-wide set of enabled SDK feature ids and answers whether a feature, firmware
 * checks or firmware upgrades apply to a product type. A static initializer fills the set from the
 * defaults in Type, so only the three firmware-check ids start enabled. Callers change the set at
 * run time by passing a UUID string to enable or disable. That UUID must equal, in both 64-bit
 * halves, the key that Type assigns to one feature id. The firmware queries first require a master
 * feature, then accept either a whitelisted product type or one of three product types whose own
 * feature id is enabled.
 */
package com.ralrevio.connector.util;

import android.os.Build;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Class to track which SDK features are enabled.
 * <p>
 * Features are enabled or disabled by passing the UUID of the feature to enable(uuid) or disable(uuid).
 */
public class Features {
    
    //************************************************************************
    // Class Fields
    //************************************************************************

    private static final Logger logger = new Logger("Features");

    /**
     * Product types in this list pass the firmware check and upgrade queries with no per-product
     * flag, once the matching master feature is enabled.
     */
    private static final List<ProductType> WAHOO_WHITELIST = Arrays.asList(
            ProductType.WAHOO_BLUEHR,
            ProductType.WAHOO_BLUESC,
            ProductType.WAHOO_KICKR,
            ProductType.WAHOO_KICKR_SNAP,
            ProductType.WAHOO_RFLKT,
            ProductType.WAHOO_RFLKT_PLUS,
            ProductType.WAHOO_RPM,
            ProductType.WAHOO_TICKR,
            ProductType.WAHOO_TICKR_FIT,
            ProductType.WAHOO_TICKR_RUN,
            ProductType.WAHOO_RPM_SPEED,
            ProductType.WAHOO_TICKR_X,
            ProductType.GENERIC_FITNESS_EQUIPMENT,
            ProductType.WAHOO_ELEMNT_MINI,
            ProductType.WAHOO_DFU,
            ProductType.WAHOO_KICKR_CLIMB,
            ProductType.WAHOO_ELEMNT_RIVAL,
            ProductType.WAHOO_HEADWIND,
            ProductType.WAHOO_KICKR_CORE
    );

    //************************************************************************
    // Static Fields
    //************************************************************************

    private static final Set<Integer> sEnabledFeatures = new HashSet<Integer>();

    static {
        // Only ids listed in Type.VALUES are considered here and in enable and disable; an id
        // missing from VALUES can never be enabled, even if it has a UUID case.
        for (Integer feature : Type.VALUES) {
            if (Type.isEnabledByDefault(feature)) {
                sEnabledFeatures.add(feature);
            }
        }
    }

    //************************************************************************
    // Static Methods
    //************************************************************************

    /**
     * Disable a feature enabled with {@link #enable(String)}
     * @param uuidString
     * @return true if successfully disabled, false if not
     */
    public static boolean disable(String uuidString) {
        try {
            // A null string fails at trim and a malformed one fails in UUID.fromString; both are
            // caught below and give false, leaving the set unchanged.
            final UUID uuid = UUID.fromString(uuidString.trim());
            for (int feature : Type.VALUES) {
                if (Type.uuidMatch(feature, uuid)) {
                    // Removing an id that is already disabled still counts as success and returns
                    // true.
                    sEnabledFeatures.remove(feature);
                    logger.i("disable", feature);
                    return true;
                }
            }
            logger.e("enable unrecognized key", uuidString);
        } catch (Exception e) {
            logger.e("enable", e.getMessage());
            e.printStackTrace();
        }
        // Reached both for a well-formed UUID that matches no feature and for any exception during
        // parsing.
        return false;
    }

    /**
     * Enable a feature disabled by default using hard coded UUID.
     * @param uuidString
     * @return true if successfully enabled, false if not
     */
    public static boolean enable(String uuidString) {
        try {
            // The UUID is matched against each feature in VALUES order, and the first id whose two
            // halves both match is enabled.
            final UUID uuid = UUID.fromString(uuidString.trim());
            for (int feature : Type.VALUES) {
                if (Type.uuidMatch(feature, uuid)) {
                    // Adding an id that is already enabled has no effect on the set but still
                    // returns true.
                    sEnabledFeatures.add(feature);
                    logger.i("enable", feature);
                    return true;
                }
            }
            logger.e("enable unrecognized key", uuidString);
        } catch (Exception e) {
            logger.e("enable", e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param feature
     * @return true if feature is enabled
     */
    public static boolean isEnabled(int feature) {
        // Reflects the defaults from the static initializer plus every later enable or disable
        // call.
        return sEnabledFeatures.contains(feature);
    }

    public static boolean isFirmwareCheckEnabled(ProductType productType) {
        // The master firmware-check feature gates everything below. When it is off, even
        // whitelisted products return false.
        if (!isEnabled(Type.FIRMWARE_CHECK)) {
            logger.v("isFirmwareCheckEnabled check not enabled for SDK", Build.VERSION.SDK_INT);
            return false;
        }

        // A whitelisted type passes regardless of the per-product flags. The other three types
        // pass only when their own feature id is enabled. For example, the check for the third
        // type is off by default, so that type needs an explicit enable call.
        if (    (WAHOO_WHITELIST.contains(productType))
             || (productType == ProductType.MAGELLAN_ECHO && isEnabled(Type.FIRMWARE_CHECK_ECHO))
             || (productType == ProductType.MAGELLAN_BOISE && isEnabled(Type.FIRMWARE_CHECK_BOISE))
             || (productType == ProductType.STAGES_POWER && isEnabled(Type.FIRMWARE_CHECK_STAGES))) {
            logger.v("isFirmwareCheckEnabled check enabled for productType", productType);
            return true;
        }

        logger.v("isFirmwareCheckEnabled check not enabled for productType", productType);
        return false;
    }

    /**
     * @param productType
     * @return true if firware upgrade is enabled
     */
    public static boolean isFirmwareUpgradeEnabled(ProductType productType) {
        // The upgrade master feature is off by default, so this returns false for every product
        // until it is enabled by UUID.
        if (!isEnabled(Type.FIRMWARE_UPGRADE)) {
            logger.i("isUpgradeEnabled upgrade not enabled for SDK", Build.VERSION.SDK_INT);
            return false;
        }
        // Same shape as the firmware-check test, but using the upgrade-specific per-product ids.
        if (    (WAHOO_WHITELIST.contains(productType))
                || (productType == ProductType.MAGELLAN_ECHO && isEnabled(Type.FIRMWARE_UPGRADE_ECHO))
                || (productType == ProductType.MAGELLAN_BOISE && isEnabled(Type.FIRMWARE_UPGRADE_BOISE))
                || (productType == ProductType.STAGES_POWER && isEnabled(Type.FIRMWARE_UPGRADE_STAGES))) {
            logger.i("isUpgradeEnabled upgrade enabled for productType", productType);
            return true;
        }

        logger.i("isUpgradeEnabled upgrade not enabled for productType", productType);
        return false;
    }

    //************************************************************************
    // Types
    //************************************************************************

    public static class Type {

        /**
         * With SOURCE retention this marker annotation is discarded at compile time and has no
         * effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeEnum {}

        /**
         * Ids are plain ints that skip 7 and 12. Each id used must appear in VALUES and have a
         * case in getMsb, getLsb and isEnabledByDefault.
         */
        public static final int ADMIN_CONFIRMED_CONNECTION = 0;
        public static final int CAPABILITY_ACTIVITY_CONTROL = 1;
        public static final int CAPABILITY_ACTIVITY_DOWNLOAD = 2;
        public static final int CAPABILITY_RUN_CALIBRATION = 3;
        public static final int FIRMWARE_CHECK_BOISE = 4;
        public static final int FIRMWARE_CHECK_ECHO = 5;
        public static final int FIRMWARE_CHECK = 6;
        public static final int FIRMWARE_CHECK_STAGES = 8;
        public static final int FIRMWARE_UPGRADE_BOISE = 9;
        public static final int FIRMWARE_UPGRADE_ECHO = 10;
        public static final int FIRMWARE_UPGRADE = 11;
        public static final int FIRMWARE_UPGRADE_STAGES = 13;
        public static final int ENABLE_SIM_STACK = 14;
        public static final int BTLE_SINGLE_SCAN = 15;
        public static final int DEVICE_ELEMNT = 16;
        public static final int DISABLE_ANT_STACK = 17;
        public static final int DISABLE_BTLE_STACK = 18;
        public static final int ENABLE_SHIMANO = 19;
        public static final int CAPABILITY_KICKR_CFG = 20;
        public static final int CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED = 21;

        /**
         * This array is the list that both the static initializer and enable and disable iterate
         * over.
         */
        public static int[] VALUES = {
            	ADMIN_CONFIRMED_CONNECTION,
                CAPABILITY_ACTIVITY_CONTROL,
                CAPABILITY_ACTIVITY_DOWNLOAD,
                CAPABILITY_RUN_CALIBRATION,
                FIRMWARE_CHECK_BOISE,
                FIRMWARE_CHECK_ECHO,
                FIRMWARE_CHECK,
                FIRMWARE_CHECK_STAGES,
                FIRMWARE_UPGRADE_BOISE,
                FIRMWARE_UPGRADE_ECHO,
                FIRMWARE_UPGRADE,
                FIRMWARE_UPGRADE_STAGES,
                ENABLE_SIM_STACK,
                BTLE_SINGLE_SCAN,
                DEVICE_ELEMNT,
                DISABLE_ANT_STACK,
                DISABLE_BTLE_STACK,
                ENABLE_SHIMANO,
                CAPABILITY_KICKR_CFG,
                CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED, 
        };

        /**
         * Only the three firmware-check ids return true. Every other listed id falls through to
         * the common false.
         */
        public static boolean isEnabledByDefault(@TypeEnum int feature) {
            switch (feature) {
                case ADMIN_CONFIRMED_CONNECTION:
                case CAPABILITY_ACTIVITY_CONTROL:
                case CAPABILITY_ACTIVITY_DOWNLOAD:
                case CAPABILITY_RUN_CALIBRATION:
                    return false;
                case FIRMWARE_CHECK_BOISE:
                case FIRMWARE_CHECK_ECHO:
                case FIRMWARE_CHECK:
                    return true;
                case FIRMWARE_CHECK_STAGES:
                case FIRMWARE_UPGRADE_BOISE:
                case FIRMWARE_UPGRADE_ECHO:
                case FIRMWARE_UPGRADE:
                case FIRMWARE_UPGRADE_STAGES:
                case ENABLE_SIM_STACK:
                case BTLE_SINGLE_SCAN:
                case DEVICE_ELEMNT:
                case DISABLE_ANT_STACK:
                case DISABLE_BTLE_STACK:
                case ENABLE_SHIMANO:
                case CAPABILITY_KICKR_CFG:
                case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED:
                    break;
                default:
                    // An id outside the known cases is passed to Logger.assert_ and then treated
                    // as disabled by default.
                    Logger.assert_(feature);
                    break;
            }
            return false;
        }

        /**
         * Both halves must be equal; matching only the high or only the low half is not enough.
         */
        public static boolean uuidMatch(@TypeEnum int feature, UUID uuid) {
            return (uuid.getMostSignificantBits() == getMsb(feature))
                    && (uuid.getLeastSignificantBits() == getLsb(feature));
        }

        // DO NOT ALTER MSB/LSB VALUES ONCE UUID HAS BEEN DISTRIBUTED
        // OTHERWISE THIS WILL CAUSE A BREAKING CHANGE FOR DEV/TEST DEVICES
        // AND OTHER SUCTH DEPENDNACIES WHICH ARE KEYED ON THESE TEST UUIDS

        private static long getMsb(@TypeEnum int type) {
            // Returns the high 64 bits of the key for each feature id, and getLsb returns the
            // paired low 64 bits.
            switch (type) {
                case ADMIN_CONFIRMED_CONNECTION :
                    return -1103833908732997767L;
                case CAPABILITY_ACTIVITY_CONTROL :
                    return 3761145933074091707L;
                case CAPABILITY_ACTIVITY_DOWNLOAD :
                    return -7305784984221300057L;
                case CAPABILITY_RUN_CALIBRATION :
                    return -7255573812032485650L;
                case FIRMWARE_CHECK_BOISE :
                    return -5200240040847194946L;
                case FIRMWARE_CHECK_ECHO :
                    return -8700678627895980936L;
                case FIRMWARE_CHECK :
                    return -2893291087089415764L;
                case FIRMWARE_CHECK_STAGES :
                    return 5071738535393707105L;
                case FIRMWARE_UPGRADE_BOISE :
                    return -4973781321757408785L;
                case FIRMWARE_UPGRADE_ECHO :
                    return 1515615806847141765L;
                case FIRMWARE_UPGRADE :
                    return 2742998735735440036L;
                case FIRMWARE_UPGRADE_STAGES :
                    return 1712944628979876766L;
                case ENABLE_SIM_STACK :
                    return -3094825951671466142L;
                case BTLE_SINGLE_SCAN :
                    return -3771155207610676178L;
                case DEVICE_ELEMNT :
                    return -7474668565058010365L;
                case DISABLE_ANT_STACK :
                    return 1053306212572349368L;
                case DISABLE_BTLE_STACK :
                    return 8472666754823963687L;
                case ENABLE_SHIMANO :
                    return 1962994090029305295L;
                case CAPABILITY_KICKR_CFG :
                    return 1668450104255728681L;
                case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED :
                    return -7807568601564691797L;
                default:
                    Logger.assert_(type);
                    return 0L;
            }
        }

        /**
         * Each case here must stay paired with the same id's case in getMsb, since uuidMatch
         * compares both halves together.
         */
        private static long getLsb(@TypeEnum int type) {
            switch (type) {
                case ADMIN_CONFIRMED_CONNECTION :
                    return -8710451073919780998L;
                case CAPABILITY_ACTIVITY_CONTROL :
                    return -8189751482489104807L;
                case CAPABILITY_ACTIVITY_DOWNLOAD :
                    return -6277331563546454725L;
                case CAPABILITY_RUN_CALIBRATION :
                    return -4825717056596255343L;
                case FIRMWARE_CHECK_BOISE :
                    return -7589426694826824729L;
                case FIRMWARE_CHECK_ECHO :
                    return -8298329280379210159L;
                case FIRMWARE_CHECK :
                    return -5417772219284120659L;
                case FIRMWARE_CHECK_STAGES :
                    return -7951345257460414717L;
                case FIRMWARE_UPGRADE_BOISE :
                    return -5824280677894357784L;
                case FIRMWARE_UPGRADE_ECHO :
                    return -5075856844903900190L;
                case FIRMWARE_UPGRADE :
                    return -7734123329851310238L;
                case FIRMWARE_UPGRADE_STAGES :
                    return -6696989852494188351L;
                case ENABLE_SIM_STACK :
                    return -4847762715712822423L;
                case BTLE_SINGLE_SCAN :
                    return -6664353600777604708L;
                case DEVICE_ELEMNT :
                    return -5926788005308557597L;
                case DISABLE_ANT_STACK :
                    return -8975285064585178214L;
                case DISABLE_BTLE_STACK :
                    return -5669685284814480703L;
                case ENABLE_SHIMANO :
                    return -5372170718078680724L;
                case CAPABILITY_KICKR_CFG :
                    return -7927276691112107167L;
                case CAPABILITY_ADV_SPINDOWN_WHEN_NOT_REQUIRED :
                    return -9097945440751078319L;
                default:
                    Logger.assert_(type);
                    return 0L;
            }
        }
    }

}
