package com.obsavel.sdk;

/**
 * Entry point of the Kinetic SDK.
 */
public class KineticSDK
{
    public enum APIStatus { Unknown, Authorized, Rejected }

    /**
     * Authorizes the Kinetic API with your key.
     * @param apiKey Your Kinetic API Key
     * @return the current authorization status
     */
    public static APIStatus initialize(String apiKey)
    {
        // Authorization runs on a background thread, so the first call usually returns Unknown, or
        // Rejected for a null key.
        return Authorizer.INSTANCE.authorizeWithApiKey(apiKey);
    }
}
