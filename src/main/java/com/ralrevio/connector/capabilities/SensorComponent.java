package com.ralrevio.connector.capabilities;

/**
 * A part of a sensor that has its own battery. A sensor with one battery reports it as
 * SINGLE_COMPONENT_SYSTEM.
 */
public enum SensorComponent {
    SINGLE_COMPONENT_SYSTEM
}
