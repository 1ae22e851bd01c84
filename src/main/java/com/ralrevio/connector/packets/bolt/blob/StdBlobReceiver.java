package com.ralrevio.connector.packets.bolt.blob;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

/**
 * Reassembles fragmented blobs per blob id and, if a response op code is set, sends a response packet for each
 * intermediate packet and for the completed blob.
 */
public abstract class StdBlobReceiver {
    private static final Logger logger = new Logger("StdBlobReceiver");

    public static Logger getClassLogger() {
        return logger;
    }


    public abstract Logger L();

    /**
     * All access to receivers happens inside synchronized blocks on this object.
     */
    private final MustLock mustLock = new MustLock();

    private final int mOpCode;
    private final int mOpCodeLast;

    private final Integer mRspOpCode;

    /**
     * @param opCode
     * @param opCodeLast
     * @param rspOpCode null if no response packets should be sent
     */
    public StdBlobReceiver(int opCode, int opCodeLast, Integer rspOpCode) {
        this.mOpCode = opCode;
        this.mOpCodeLast = opCodeLast;

        this.mRspOpCode = rspOpCode;
    }


    public static class MustLock {
        /**
         * One reassembly receiver per blob id, removed again in onComplete.
         */
        final SparseArray<MyBlobReceiver> receivers = new SparseArray<>();

        private MustLock() {}
    }

    public class MyBlobReceiver extends BlobReceiver {

        /**
         * The blob id this receiver was created for. Responses and onComplete use it as the
         * request id.
         */
        final int requestId;

        public MyBlobReceiver(int rId) {
            this.requestId = rId;
        }

        @Override
        public Logger L() {
            return StdBlobReceiver.this.L();
        }


        @Override
        public void onAdd(IBlobPacket packet, boolean last) {
            // Each intermediate packet gets a response right away. The final packet is answered
            // through onComplete after decoding.
            if (!last)
            {
                // intermediate pkt rcvd
                checkSendRsp(this.requestId, getLastSeq(), StdBlobResult.PACKET_RCVD);
            }
        }


        @Override
        public void onBlob(IBlob blob) {
            final int lastSeq = getLastSeq();
            try {
                final Integer bId = blob.getBlobId();

                // Compares the boxed id with the int request id by value. A null id goes to the
                // error branch.
                if ((bId != null) && (bId == this.requestId)) {

                    final StdBlobResult res = StdBlobReceiver.this.onBlob(bId, lastSeq, blob);
                    // A null result sends no final response and leaves the receiver registered
                    // until onComplete is called for this id.
                    if (res != null) {

                        StdBlobReceiver.this.onComplete(bId,lastSeq, res);
                    }
                } else {
                    // A blob whose id differs from the receiver's is completed as DECODING_ERROR
                    // under the receiver's own id.
                    getClassLogger().e("onBlob unexpected blob id",bId,this.requestId);
                    StdBlobReceiver.this.onComplete(this.requestId, lastSeq, StdBlobResult.DECODING_ERROR);
                }
            } catch (Exception e) {
                L().e("onBlob Exception", e);
                e.printStackTrace();

                StdBlobReceiver.this.onComplete(this.requestId, lastSeq, StdBlobResult.DECODING_ERROR);
            }
        }

        @Override
        public final void onBlobDecodeFailed() {
            StdBlobReceiver.this.onComplete(this.requestId, getLastSeq(), StdBlobResult.DECODING_ERROR);
        }

        @Override
        public final void onOutOfSequence(IBlobPacket blobPacket, int expSeq) {
            // An out-of-order packet ends the transfer. The response is sent and the receiver
            // removed, so the next packet for this id starts a fresh receiver expecting sequence
            // 0.
            StdBlobReceiver.this.onComplete(this.requestId, getLastSeq(), StdBlobResult.OUT_OF_SEQUENCE);
        }
    }


    /**
     * @param opCode
     * @param decoder
     * @return true if added ok else false
     */
    public boolean addPacket(int opCode, Decoder decoder) {
        // Any op code other than mOpCodeLast is treated as intermediate. mOpCode is not checked
        // here.
        final boolean last = opCode == mOpCodeLast;
        // Expected layout: id byte, sequence byte, then the payload.
        final IBlobPacket blobPkt = BlobUtils.decodePacketFromRaw(decoder, true /*hasId*/, last);

        if (blobPkt == null) {
            L().e("addPacket decodePacketFromRaw FAILED");
            return false;
        }
        return addPacket(blobPkt);
    }


    /**
     * Routes the packet to the receiver for its blob id, creating the receiver if needed.
     *
     * @param parsedPkt
     * @return true if added ok else false
     */
    public boolean addPacket(IBlobPacket parsedPkt) {
        final Integer id = parsedPkt.getBlobId();
        // Packets without an id cannot be routed to a receiver.
        if (id == null) {
            L().e("addPacket id null");
            return false;
        }

        MyBlobReceiver br = null;

        // Lookup and insert share one lock, so two threads cannot create two receivers for the
        // same id.
        synchronized (mustLock) {
            br = mustLock.receivers.get(id);

            if (br == null) {
                br = new MyBlobReceiver(id);

                //we have "lock" in mustlock
                mustLock.receivers.put(id, br);
            }
        }

        // Runs outside the lock. BlobReceiver has no synchronization of its own.
        br.addPacket(parsedPkt);
        return true;
    }


    /**
     * Sends a response packet if a response op code was given.
     *
     * @param requestId
     * @param lastSeq
     * @param res
     */
    public void checkSendRsp(int requestId, int lastSeq, StdBlobResult res) {
        Integer blobRspOpCode = mRspOpCode;
        if (blobRspOpCode != null) {
            // Response layout: response op code, request id, last sequence, result code, then the
            // custom bytes.
            final byte[] rsp = encodeStdBlobRsp(blobRspOpCode, requestId, lastSeq, res.getStdBlobResultCode(), res.getCustomBytes());
            sendRsp(rsp);
        }
    }

    /**
     * Sends an encoded response packet.
     */
    public void sendRsp(byte[] rsp) {
        // Nothing by default
    }


    /**
     * Called by this class to synchronously inform the derived class that a blob has been received.
     *
     * @param blobId
     * @param lastSeq
     * @param blob
     * @return the result to complete the transfer with, or null to not complete it
     */
    public abstract StdBlobResult onBlob(int blobId, int lastSeq, IBlob blob);


    /**
     * Sends the response for the request and drops its receiver.
     */
    public void onComplete(int requestId, int lastSeq, StdBlobResult res) {
        // The response goes out before the receiver is removed.
        checkSendRsp(requestId, lastSeq, res);

        synchronized (mustLock) {
            // A later packet with this id creates a new receiver.
            mustLock.receivers.remove(requestId);
        }
    }

    /**
     * lastId carries the request id and lastSeq the sequence. Each of the four header fields is
     * written as one byte.
     */
    private static byte[] encodeStdBlobRsp(int rspId, int lastId, int lastSeq, StdBlobResultCode result, byte[] customRspCode) {
        final Encoder e = new Encoder();
        e.uint8(rspId);
        e.uint8(lastId);
        e.uint8(lastSeq);

        final int theResultCode = result.getCode();
        e.uint8(theResultCode);
        e.bytes(customRspCode);
        return e.toByteArray();
    }


    /**
     * Decodes a response blob packet.
     *
     * @param decoder
     * @return the response, or null if it cannot be decoded
     */
    public static StdBlobRsp decodeStdBlobRsp(Decoder decoder) {
        try {
            final int theRspCode = decoder.uint8();
            final int lastId = decoder.uint8();
            final int lastSeq = decoder.uint8();

            final int rawResult = decoder.uint8();
            // An unknown result code gives null rather than a response.
            final StdBlobResultCode e = StdBlobResultCode.fromCode(rawResult);
            if (e == null) {
                getClassLogger().e("decodeStdBlobRsp invalid stdBlobResultCodeCode", rawResult);
                return null;
            } else {
                final byte[] rest = decoder.copyRemaining();
                return new StdBlobRsp(theRspCode, lastId, e, rest);
            }

        } catch (Exception e) {
            getClassLogger().e("decodeStdBlobRsp Exception", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
