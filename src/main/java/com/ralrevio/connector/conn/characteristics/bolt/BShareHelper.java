/*
 * Sends rider, share-site and authorization requests over the share characteristic and turns the
 * device's packets back into listener callbacks. Each send method checks its arguments, encodes a
 * request with a packet codec and writes it through executeWriteCommand, returning whether the
 * write succeeded. Incoming packets reach processPacket, which sends each one to a notify method.
 * Each notify method posts a loop over the listener set through mCallbackHandler. Authorization
 * status reported by the device is cached per site type, and the cache is read and written only
 * while holding the ML lock.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.share.BDeleteShareSitePacket;
import com.ralrevio.connector.packets.bolt.share.BGetShareSiteAuthStatusPacket;
import com.ralrevio.connector.packets.bolt.share.BSetRiderLocationPacket;
import com.ralrevio.connector.packets.bolt.share.BSetRiderNamePacket;
import com.ralrevio.connector.packets.bolt.share.BShareAuthDataCodec;
import com.ralrevio.connector.util.Features;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import util.StringFormatter;

public class BShareHelper extends ControlPointHelper implements BoltShare {

    /**
     * Holds the state that may be touched only while synchronized on the ML instance. The private
     * constructor means only the enclosing class creates it.
     */
    public static class MustLock {
        /**
         * Holds the latest status reported for each site type. A site type with no response yet
         * maps to nothing, so a lookup returns null.
         */
        final Map<BShareSiteType, BAuthStatus> authStatus = new HashMap<>();

        private MustLock() {
        }
    }

    private static final Logger logger = new Logger("BShareHelper");

    /**
     * A copy-on-write set ignores duplicate listeners. Posted loops also iterate over a snapshot,
     * so a listener can be added or removed during a callback without disturbing the loop in
     * progress.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    private final MustLock ML = new MustLock();

    public BShareHelper(ControlPointHelper.Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_SHARE);
    }

    private void notifyAuthStatus(final BShareSiteType sst, final BAuthStatus status) {
        logger.v("notifyAuthStatus", sst, status);

        // With no listeners nothing is posted. The set is read again when the runnable runs, not
        // when it is posted.
        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onAuthStatus(sst, status);
                }
            }
        });
    }

    private void notifyDeleteShareSite(final BShareSiteType type) {
        logger.v("notifyDeleteShareSite", type);

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onDeleteShareSite(type);
                }
            }
        });

    }

    private void notifySetAuthData(final BShareSiteType sst, final BAuthResult result) {
        logger.ve(result.ok(), "notifySetAuthData", sst, result);

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetAuthData(sst, result);
                }
            }
        });
    }

    /**
     * Decodes the rider-name packet into one of three callbacks. An id of 0xFFFF means clear all
     * riders and wins over any count. Otherwise a count of 0 means clear that one rider. For
     * example, (5, "", 0) gives onClearRiderInfo(5) and (5, "A", 2) gives onSetRiderInfo(5, "A",
     * 2).
     */
    private void notifySetRiderInfo(final int id, final String name, final int count) {
        logger.v("notifySetRiderInfo", id, name, count);

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    if (id == 0xFFFF) {
                        listener.onClearAllRiderInfo();
                    } else if (count == 0) {
                        listener.onClearRiderInfo(id);
                    } else {
                        listener.onSetRiderInfo(id, name, count);
                    }
                }
            }
        });
    }

    private void notifySetRiderInfo(final int id, final TimeInstant time, final float lat, final float lon) {
        logger.v("notifySetRiderInfo", id, time, lat, lon);

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetRiderInfo(id, time, lat, lon);
                }
            }
        });
    }

    /**
     * Splits the strings into packets no larger than getMaxPacketSize and writes them in order. A
     * null result from the codec means nothing was sent.
     */
    private boolean sendSetAuthDataStrings(BShareSiteType type, String... tokens) {
        logger.i("sendSetAuthDataStrings", type);
        Array<byte[]> encodedReqs = BShareAuthDataCodec.encodeReqParts(type, tokens, getMaxPacketSize());

        if (encodedReqs == null) {
            logger.e("sendSetAuthDataStrings encodeReqParts FAILED");
            return false;
        }

        boolean allSuccess = true;
        // The &= does not short-circuit, so every part is written even after an earlier part
        // fails, and the result is true only if all writes succeeded.
        for (int i = 0, size = encodedReqs.size(); i < size; i++) {
            byte[] encodedReq = encodedReqs.get(i);
            // Site code 3 with part index 2 gives context 302. Each part's context stays distinct
            // while there are fewer than 100 parts.
            int reqRspContext = type.getCode() * 100 + i;  // site code combined with the part index
            allSuccess &= executeWriteCommand(encodedReq, Packet.Type.BShareAuthDataPacket, reqRspContext).success();
        }

        return allSuccess;
    }

    // ///////////////////////////////////////////////////////////////////////
    // BoltShare Impl
    // ///////////////////////////////////////////////////////////////////////

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }

    /**
     * Returns only what a status response has already stored. Call sendGetAuthStatus first and
     * wait for onAuthStatus to get a fresh value.
     */
    @Override
    public BAuthStatus getAuthStatus(BShareSiteType type) {
        synchronized (ML) {
            return ML.authStatus.get(type);
        }
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();

        // 16 is the DEVICE_ELEMNT feature
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltShare);
        } else {
            logger.e("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    @Override
    public void processPacket(Packet packet) {
        Packet.Type type = packet.getType();

        switch (type) {
            case BSetRiderNamePacket:
                BSetRiderNamePacket brnp = (BSetRiderNamePacket) packet;
                notifySetRiderInfo(brnp.getId(), brnp.getName(), brnp.getCount());
                break;

            case BSetRiderLocationPacket:
                BSetRiderLocationPacket brlp = (BSetRiderLocationPacket) packet;
                notifySetRiderInfo(brlp.getId(), brlp.getLocationTime(), brlp.getLat(), brlp.getLon());
                break;

            case BDeleteShareSitePacket:
                BDeleteShareSitePacket dssp = (BDeleteShareSitePacket) packet;
                notifyDeleteShareSite(dssp.getSiteType());
                break;

            // A PACKET_RCVD result is dropped here, so listeners see only the other results.
            case BShareAuthDataPacket:
                BShareAuthDataCodec.Rsp sadp = (BShareAuthDataCodec.Rsp) packet;
                BShareSiteType sadpSiteType = sadp.getSiteType();
                BAuthResult result = sadp.getResult();
                if (result != BAuthResult.PACKET_RCVD) {
                    notifySetAuthData(sadpSiteType, result);
                }
                break;

            case BGetShareSiteAuthStatusPacket:
                BGetShareSiteAuthStatusPacket.Rsp sasp = (BGetShareSiteAuthStatusPacket.Rsp) packet;
                BShareSiteType sasType = sasp.getSiteType();
                BAuthStatus as = sasp.getStatus();

                // The status is stored before listeners are notified, so a getAuthStatus call
                // inside onAuthStatus already returns the new value.
                synchronized (ML) {
                    ML.authStatus.put(sasType, as);
                }

                notifyAuthStatus(sasType, as);
                break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendClearAllRiderInfo() {
        logger.i("sendClearAllRiderInfo");
        // The id 0xFFFF with an empty name and zero count is the clear-all form that
        // notifySetRiderInfo decodes.
        byte[] encodedReq = BSetRiderNamePacket.encodeReqRsp(0xFFFF, "", 0);
        return executeWriteCommand(encodedReq, Packet.Type.BSetRiderNamePacket, 0xFFFF).success();
    }

    @Override
    public boolean sendClearRiderInfo(int id) {
        logger.i("sendClearRiderInfo", id);
        // The upper bound stops at 0xFFFE because 0xFFFF is the clear-all id.
        if ((id < 0) || (id > 0xFFFE)) {
            throw new IllegalArgumentException(StringFormatter.format(id, "id must be between 0 and 0xFFFE "));
        }
        // Clearing one rider is the name request with an empty name and a count of 0.
        byte[] encodedReq = BSetRiderNamePacket.encodeReqRsp(id, "", 0);
        return executeWriteCommand(encodedReq, Packet.Type.BSetRiderNamePacket, id).success();
    }

    @Override
    public boolean sendDeleteShareSite(BShareSiteType type) {
        logger.i("sendDeleteShareSite", type);
        byte[] encodedReq = BDeleteShareSitePacket.encodeReqRsp(type);
        return executeWriteCommand(encodedReq, Packet.Type.BDeleteShareSitePacket, type.getCode()).success();
    }

    @Override
    public boolean sendGetAllAuthStatus() {
        boolean allSend = true;
        // Requests every site type. A failed write does not stop the remaining requests, and each
        // answer arrives separately through processPacket.
        for (BShareSiteType type : BShareSiteType.VALUES) {
            allSend &= sendGetAuthStatus(type);
        }
        return allSend;
    }

    @Override
    public boolean sendGetAuthStatus(BShareSiteType type) {
        logger.i("sendGetAuthStatus", type);
        byte[] encodedReq = BGetShareSiteAuthStatusPacket.encodeReq(type);
        // Only the request is sent here. The status arrives later as a
        // BGetShareSiteAuthStatusPacket, which updates the cache and notifies listeners.
        return executeWriteCommand(encodedReq, Packet.Type.BGetShareSiteAuthStatusPacket, type.getCode()).success();
    }

    @Override
    public boolean sendSetAuthDataBasic(BShareSiteType type, String username, String password) {
        logger.i("sendSetAuthDataBasic", type);
        return sendSetAuthDataStrings(type, username, password);
    }

    @Override
    public boolean sendSetAuthDataTokens(BShareSiteType type, String token1, String token2) {
        logger.i("sendSetAuthDataTokens", type);
        // A null second token sends a single string, so the codec never receives a null entry from
        // this path.
        return (token2 != null) ? sendSetAuthDataStrings(type, token1, token2) : sendSetAuthDataStrings(type, token1);
    }

    @Override
    public boolean sendSetAuthDataWahooCloud(int authId, String token, boolean primary) {
        logger.i("sendSetAuthDataWahooCloud", authId);
        // Sends three strings: authId formatted by StringFormatter, the token, and "P" when
        // primary is true or "S" when it is false.
        return sendSetAuthDataStrings(BShareSiteType.WAHOOCLOUD, StringFormatter.format(authId, ""), token, (primary ? "P" : "S"));
    }

    @Override
    public boolean sendSetRiderInfo(int id, TimeInstant time, float lat, float lon) {
        logger.i("sendSetRiderInfo", id, time, lat, lon);
        if ((id < 0) || (id > 0xFFFE)) {
            throw new IllegalArgumentException(StringFormatter.format(id, "id must be between 0 and 0xFFFE "));
        }

        // Latitude and longitude both pass through Angle.fix180 before encoding, so the caller may
        // pass values outside that function's range.
        lat = (float) Angle.fix180(lat);
        lon = (float) Angle.fix180(lon);
        byte[] encodedReq = BSetRiderLocationPacket.encodeReqRsp(id, time, lat, lon);
        return executeWriteCommand(encodedReq, Packet.Type.BSetRiderLocationPacket, id).success();
    }

    @Override
    public boolean sendSetRiderInfo(int id, String name, int count) {
        logger.i("sendSetRiderInfo", id, name, count);
        if ((id < 0) || (id > 0xFFFE)) {
            throw new IllegalArgumentException(StringFormatter.format(id, "id must be between 0 and 0xFFFE "));
        }
        // The count must fit in one unsigned byte (0 to 255). A count of 0 is reported back to
        // listeners as a clear rather than a set.
        if ((count < 0) || (count > 0xFF)) {
            throw new IllegalArgumentException(StringFormatter.format(count, "count must be between 0 and 0xFF "));
        }

        byte[] encodedReq = BSetRiderNamePacket.encodeReqRsp(id, name, count);
        return executeWriteCommand(encodedReq, Packet.Type.BSetRiderNamePacket, id).success();
    }

}
