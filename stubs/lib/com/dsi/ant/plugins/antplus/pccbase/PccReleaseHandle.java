// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the handle of an access
// request; closing it cancels the request or releases the granted channel.
package com.dsi.ant.plugins.antplus.pccbase;

public class PccReleaseHandle<T extends AntPluginPcc> {
    final T pcc;
    boolean closed;

    PccReleaseHandle(T pcc) {
        this.pcc = pcc;
    }

    public void close() {
        closed = true;
        pcc.releaseAccess();
    }
}
