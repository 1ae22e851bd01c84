// Stand-in for the smart-trainer SDK's APIKeyException (com.obsavel.sdk; the SDK's KineticSDK and Authorizer are
// in the tree, the rest is no registry's): see smartcontrol/SmartControl.java.
package com.obsavel.sdk.exceptions;

public class APIKeyException extends Exception {
    public APIKeyException(String message) {
        super(message);
    }
}
