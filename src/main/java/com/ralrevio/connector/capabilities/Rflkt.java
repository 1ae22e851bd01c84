package com.ralrevio.connector.capabilities;

/**
 * A display unit whose pages are loaded from a configuration.
 */
public interface Rflkt extends Capability {

    enum LoadConfigResult {
        SUCCESS,
        FAILURE
    }
}
