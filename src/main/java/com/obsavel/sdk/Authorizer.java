/*
 * Keeps one process-wide authorization state for an API key and reports device details to a remote
 * service. KineticSDK.initialize hands the key to authorizeWithApiKey, which stores it and calls
 * refreshAuthorization; that method posts the key as JSON on a background thread and maps the HTTP
 * reply to a status. checkAuthorized then throws for a rejected or absent key, and reportDevice
 * refreshes before posting device details. Both network calls are throttled to once per 604800
 * seconds using timestamps held in the single enum instance.
 */
package com.obsavel.sdk;

import com.obsavel.sdk.exceptions.APIKeyException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * A single-constant enum gives one shared instance, so the key, status and timestamps are shared
 * across the process.
 */
public enum Authorizer {
    INSTANCE;

    private KineticSDK.APIStatus status = KineticSDK.APIStatus.Unknown;

    private String apiKey = null;
    private boolean authorizing = false;
    /**
     * Epoch seconds of the last authorization request that finished without an exception; 0 means
     * none yet, so the first refresh always passes the throttle.
     */
    private double lastAuthorizeTime = 0;
    private double lastReportTime = 0;

    public final KineticSDK.APIStatus authorizeWithApiKey(String apiKey)
    {
        // The status is returned as it stands now, while the reply is applied later by the
        // background thread, so a first call with a non-null key typically returns Unknown.
        if( this.apiKey != apiKey)
        {
            this.apiKey = apiKey;
            refreshAuthorization();
        }

        return this.status;
    }

    /**
     * Unknown with a non-null key passes, so callers are not blocked while the first request is
     * still pending.
     */
    public final void checkAuthorized() throws APIKeyException
    {
        if( this.status == KineticSDK.APIStatus.Rejected)
        {
            throw new APIKeyException("API Key Rejected");
        }
        else if( this.apiKey == null )
        {
            throw new APIKeyException("Invalid API Key");
        }
    }

    public final void reportDevice(String context, String deviceID)
    {
        refreshAuthorization();

        double timestamp = getTimestamp();
        // report at most once a week (604800 seconds)
        if(timestamp - lastReportTime < 604800.0)
        {
            return;
        }

        if( this.apiKey != null )
        {
            // Set before the thread starts, so a failed request is not retried until the interval
            // passes.
            lastReportTime = timestamp;

            final String body = "{\"sdkVersion\":\"" + "2.0.1" + "\"" +
                    ",\"apiKey\":\"" + escapeJson(apiKey) + "\"" +
                    ",\"deviceName\":\"" + escapeJson(context) + "\"" +
                    ",\"deviceID\":\"" + escapeJson(deviceID) + "\"" +
                    ",\"timestamp\":\"" + timestamp + "\"}";

            Thread thread = new Thread()
            {
                @Override
                public void run() {

                    try
                    {
                        URL urlConn = new URL("https://developer.sdkvendor.example/api/v1/sdk/mark");
                        HttpsURLConnection connection = (HttpsURLConnection)urlConn.openConnection();

                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setRequestMethod("POST");

                        OutputStream os = connection.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();

                        // Reading the response code makes the request complete; the code itself is
                        // discarded.
                        connection.getResponseCode();
                    }
                    catch (Exception ignored) { }
                }
            };
            thread.start();
        }
    }

    private void refreshAuthorization()
    {
        double secondsSinceAuthorization = getTimestamp() - lastAuthorizeTime;
        // re-authorize at most once a week (604800 seconds)
        if( secondsSinceAuthorization < 604800.0)
            return;

        // The flag is set inside the thread, which keeps a second request from starting while one
        // is still running.
        if( authorizing )
            return;

        if( this.apiKey != null )
        {
            // Status is reset to Unknown only before the very first authorization; later refreshes
            // keep the previous result until a reply arrives.
            if(lastAuthorizeTime == 0)
            {
                status = KineticSDK.APIStatus.Unknown;
            }

            final String body = "{\"sdkVersion\":\"" + "2.0.1" + "\"" +
                    ",\"apiKey\":\"" + escapeJson(apiKey) + "\"" +
                    "}";

            Thread thread = new Thread()
            {
                @Override
                public void run() {

                    authorizing = true;
                    try
                    {
                        // The setting sdk.authorize.url points it at another host (this machine's stand-in).
                        URL urlConn = new URL(System.getProperty("sdk.authorize.url", "https://developer.sdkvendor.example/api/v1/sdk/authorize"));
                        HttpURLConnection connection = (HttpURLConnection)urlConn.openConnection();

                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setRequestMethod("POST");

                        OutputStream os = connection.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();

                        int responseCode = connection.getResponseCode();
                        if(responseCode == HttpsURLConnection.HTTP_OK)
                        {
                            status = KineticSDK.APIStatus.Authorized;
                        }
                        else if(responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED)
                        {
                            status = KineticSDK.APIStatus.Rejected;                        }

                        // Skipped when an exception is thrown, so a failed request is tried again
                        // on the next call.
                        lastAuthorizeTime = getTimestamp();
                    }
                    catch (Exception e) {  }
                    authorizing = false;
                }
            };
            thread.start();
        }
        else if( this.status != KineticSDK.APIStatus.Rejected )
        {
            this.status = KineticSDK.APIStatus.Rejected;
        }
    }

    private static double getTimestamp()
    {
        // Fractional seconds, e.g. 1500 ms gives 1.5.
        return (double) System.currentTimeMillis() / 1000;
    }

    // escapes quotes and backslashes so values cannot break out of a JSON string
    private static String escapeJson(String value)
    {
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; a"b becomes a\"b. String.valueOf turns null into the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned, so -1
     * gives ff.
     */
    public static String toHex(byte[] bytes)
    {
        StringBuilder result = new StringBuilder();
        for(byte b : bytes)
            result.append(String.format("%02x", b));

        return result.toString();
    }
}
