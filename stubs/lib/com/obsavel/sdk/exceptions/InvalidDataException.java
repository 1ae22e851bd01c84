// Stand-in for the smart-trainer SDK's InvalidDataException (com.obsavel.sdk; the SDK's KineticSDK and Authorizer are
// in the tree, the rest is no registry's): see smartcontrol/SmartControl.java.
package com.obsavel.sdk.exceptions;

public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
