package com.ralrevio.connector.capabilities.bolt;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.capabilities.Capability;

/**
 * Sharing from a display unit: the sites it uploads to and their sign-in data, and the riders
 * whose names and locations it shows.
 */
public interface BoltShare extends Capability {

    /**
     * A site the unit shares to. The code names one site and does not state its number; the code
     * is a placeholder (README).
     */
    enum BShareSiteType {
        WAHOOCLOUD(0);

        public static final BShareSiteType[] VALUES = values();

        private final int code;

        BShareSiteType(int code) {
            this.code = code;
        }

        /** @return the site of that code, or null if there is none. */
        public static BShareSiteType fromCode(int code) {
            for (BShareSiteType type : VALUES) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Whether the unit is signed in to a site, as the unit reports it. The code names no status,
     * so the reported code is kept as it is.
     */
    final class BAuthStatus {

        private final int code;

        private BAuthStatus(int code) {
            this.code = code;
        }

        public static BAuthStatus fromCode(int code) {
            return new BAuthStatus(code);
        }

        public int getCode() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BAuthStatus && ((BAuthStatus) o).code == code;
        }

        @Override
        public int hashCode() {
            return code;
        }

        @Override
        public String toString() {
            return "BAuthStatus [" + code + "]";
        }
    }

    /** The unit's answer to one part of sign-in data: received, or the result of the last part. */
    enum BAuthResult {
        PACKET_RCVD,
        SUCCESS,
        FAILED;

        /** @return the result of that code; an unknown code is FAILED. */
        public static BAuthResult fromCode(int code) {
            return code >= 0 && code < values().length ? values()[code] : FAILED;
        }

        public boolean ok() {
            return this != FAILED;
        }
    }

    interface Listener {

        void onAuthStatus(BShareSiteType type, BAuthStatus status);

        void onClearAllRiderInfo();

        void onClearRiderInfo(int id);

        void onDeleteShareSite(BShareSiteType type);

        void onSetAuthData(BShareSiteType type, BAuthResult result);

        void onSetRiderInfo(int id, String name, int count);

        void onSetRiderInfo(int id, TimeInstant time, float lat, float lon);
    }

    void addListener(Listener listener);

    void clearListeners();

    BAuthStatus getAuthStatus(BShareSiteType type);

    void removeListener(Listener listener);

    boolean sendClearAllRiderInfo();

    boolean sendClearRiderInfo(int id);

    boolean sendDeleteShareSite(BShareSiteType type);

    boolean sendGetAllAuthStatus();

    boolean sendGetAuthStatus(BShareSiteType type);

    boolean sendSetAuthDataBasic(BShareSiteType type, String username, String password);

    boolean sendSetAuthDataTokens(BShareSiteType type, String token1, String token2);

    boolean sendSetAuthDataWahooCloud(int authId, String token, boolean primary);

    boolean sendSetRiderInfo(int id, TimeInstant time, float lat, float lon);

    boolean sendSetRiderInfo(int id, String name, int count);
}
