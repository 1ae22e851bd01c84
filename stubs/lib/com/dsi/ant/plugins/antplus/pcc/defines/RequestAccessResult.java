// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the answer to an access
// request or a search. The drivers switch on the ordinal (4 a missing dependency, 9 no adapter).
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestAccessResult {
    SUCCESS, USER_CANCELLED, CHANNEL_NOT_AVAILABLE, OTHER_FAILURE, DEPENDENCY_NOT_INSTALLED,
    DEVICE_ALREADY_IN_USE, SEARCH_TIMEOUT, ALREADY_SUBSCRIBED, BAD_PARAMS, ADAPTER_NOT_DETECTED,
    UNRECOGNIZED
}
