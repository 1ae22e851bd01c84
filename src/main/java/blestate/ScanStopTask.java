package blestate;

import blerequest.BleScanState;

/** Ends a scan when its timeout elapses. */
public final class ScanStopTask implements Runnable {

    private final BleScanState scanState;

    public ScanStopTask(BleScanState scanState) {
        this.scanState = scanState;
    }

    @Override
    public void run() {
        scanState.stop();
    }
}
