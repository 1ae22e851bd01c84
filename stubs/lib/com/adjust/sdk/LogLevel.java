// Stand-in for the Adjust attribution SDK (v4 API), an ad service not rebuilt here: see Adjust.java.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
