/*
 * Builds one shared TreadmillConfigInfo from 0xA0 and 0xA1 replies and reports it once two request
 * commands have been seen. accepts stores the key for the header, and tryClaim compares that key
 * with the request command when a packet is not acked. onSuccess and onResponse both lead into
 * notifyIfReady under this object's lock, and the posted runnable clears both sets to start the
 * next round.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import com.talrelia.iconsole.sdk.treadmill.TreadmillConfigInfo;
import listener.TreadmillListener;
import session.SessionContext;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Collects treadmill configuration from 0xA0 and 0xA1 frames and notifies once both have been handled.
 */
public final class ConfigSyncHandler extends BaseHandler {
    /**
     * seenCodes counts the distinct request commands passed to notifyIfReady. changedCodes holds
     * commands added by onSuccess that have not yet been matched by a parsed reply.
     */
    public final HashSet<Byte> seenCodes = new HashSet<>();
    public final HashSet<Byte> changedCodes = new HashSet<>();
    public final HashMap<Byte, Byte> valueMap = new HashMap<>();
    {
        valueMap.put((byte) 0xa0, (byte) 0xa0);
        valueMap.put((byte) 0xa1, (byte) 0xa1);
    }
    public Byte lastKey = null;
    /**
     * The listener gets this same instance each time, and later frames update it in place.
     */
    public final TreadmillConfigInfo config = new TreadmillConfigInfo();

    @Override
    public final synchronized void onSuccess(Packet2 request, SessionContext session) {
        changedCodes.add(request.command());
        notifyIfReady(request, session.eventListener);
    }

    @Override
    public final synchronized void onResponse(Packet2 request, byte[] response, SessionContext session) {
        if (null != request) {
            byte cmd = response[1];
            if (cmd == (byte) 0xA0) {
                // Only byte 7 of the 9-byte 0xA0 frame is used. Each byte of the 11-byte 0xA1
                // frame, from 3 to 9, sets one field, and bytes 8 and 9 become flags by comparing
                // with 2 and 1.
                config.wattGroup = response[7] & 0xFF;
            } else if (cmd == (byte) 0xA1) {
                config.maxInclineLevel = response[3] & 0xFF;
                config.minInclineLevel = response[4] & 0xFF;
                config.maxSpeedLevel = response[5] & 0xFF;
                config.minSpeedLevel = response[6] & 0xFF;
                config.chipSpeedLevel = response[7] & 0xFF;
                config.hanIncline = (response[8] & 0xFF) == 2;
                config.hasFan = (response[9] & 0xFF) == 1;
            }
            // The cast selects remove(Object), so the boxed byte of the reply header is removed
            // rather than an element at an index.
            changedCodes.remove((Object) cmd);
            notifyIfReady(request, session.eventListener);
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        // Headers other than 0xA0 and 0xA1 store null, which makes a later unacked tryClaim return
        // false.
        lastKey = valueMap.get(header);
        return header == (byte) 0xA0 && length == 9 || header == (byte) 0xA1 && length == 11;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        byte cmd = pkt.command();
        if (acked) {
            if (cmd != (byte) 0xa0 && cmd != (byte) 0xa1) {
                return false;
            }
        } else {
            if (lastKey == null) return false;
            if (lastKey != cmd) return false;
        }
        return true;
    }

    public final synchronized void notifyIfReady(Packet2 request, TreadmillListener l) {
        seenCodes.add(request.command());
        // A round reports when two distinct commands have been seen. Example: both commands pass
        // through onSuccess but only the 0xA1 reply is parsed, which leaves changedCodes holding
        // 0xA0, so onError(998) follows onConfigInfo. With both left it is 999.
        if (seenCodes.size() == 2 && l != null) {
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    synchronized (ConfigSyncHandler.this) {
                        l.onConfigInfo(config);
                        if (changedCodes.size() > 0) {
                            l.onError(changedCodes.size() == 2 ? 999 : 998);
                        }
                        seenCodes.clear();
                        changedCodes.clear();
                    }
                }
            });
        }
    }
}
