package com.ralrevio.connector.conn.devices.btle;

/**
 * Cfg to allow the details of BTLE to be tweaked for specific devices.
 */
public interface BTLEGattCfg {

    boolean isBtleToggleOnCharChangeImminent();
    
    /**
     * Delay applied before a successful connection is reported.
     */
    int getBtleConnectionEventDelayMs();
    
    public boolean isBtlePreDiscoveryRequired();
    
    /**
     * Defines whether the autoconnect option is used for gatt connect.
     */
    boolean isBtleAutoConnect();
    
    int getBtleLargeMtuPacketSize();
    
    /**
     * When the gatt is refreshed.
     */
    enum BTLEGattCfgGattRefreshMode {
        
        NEVER(0),
        
        REFRESH_ON_DFU_IMMINENT_DISCONNECT(1),
        
        REFRESH_EVERY_DISCONNECT(2);
        
        /**
         * This caches values() so fromCode does not allocate a new array on every call.
         */
        public static final BTLEGattCfgGattRefreshMode[] VALUES = values();
        
        private final int code;
        
        private BTLEGattCfgGattRefreshMode(int i) {
            code = i;
        }
        
        /**
         * An unknown code returns def, which may itself be null.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int i, BTLEGattCfgGattRefreshMode def) {
            BTLEGattCfgGattRefreshMode v = fromCode(i);
            return v != null ? v : def;
        }
        
        public int getCode() {
            return code;
        }
        
        /**
         * This returns the first constant with a matching code, or null, so codes must stay
         * unique.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int i) {
            for (BTLEGattCfgGattRefreshMode v : VALUES) {
                if (v.code == i) {
                    return v;
                }
            }
            return null;
        }
        
    }
    
    BTLEGattCfgGattRefreshMode getBtleGattRefreshMode();
    
}
