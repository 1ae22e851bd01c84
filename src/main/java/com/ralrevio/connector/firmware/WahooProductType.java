package com.ralrevio.connector.firmware;

import com.ralrevio.connector.conn.connections.params.ProductType;

/**
 * Stand-in for the maker's product ids used by the firmware service. The ids are not given in this
 * code (README, gaps), so no product has one.
 */
public class WahooProductType {

    /** @return the maker's product id, or null when unknown. */
    public static Integer fromProductType(ProductType productType) {
        return null;
    }
}
