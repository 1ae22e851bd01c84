/*
 * Carries crank-length reads and writes and manual zero calibration between this app's capability
 * interfaces and an ANT+ bike power PCC. The public send methods check their input and add command
 * objects to a CmdQueue that exists only from onDeviceConnected until disconnect. Each command's
 * sendReq calls the PCC and passes the receivers declared below. Those receivers pick the command
 * the queue currently holds and feed it results until it reports to the queue through onCmdRsp.
 * State shared across threads sits in MustLock under its own monitor, and listener callbacks are
 * posted to mCallbackHandler. A PCC must be set through setZalreToFenneTroPcc before any request
 * can go out.
 */
package com.ralrevio.connector.conn.characteristics;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankLength;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.CmdQueue;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import util.StringFormatter;

/**
 * Implements both capability interfaces against one PCC and one command queue, so crank and
 * calibration requests are run one at a time through the same queue.
 */
public class CPMCPA_Helper2 extends CharacteristicHelper implements ManualZeroCalibration, CrankLength {

    private final Logger mLogger;

    /**
     * Timeout in milliseconds passed to every command this class puts on the queue.
     */
    private static final int TIMEOUT_MS = 10000;

    public CPMCPA_Helper2(int hmId, CharacteristicHelper.Observer observer) {
        super(observer); // has mCallbackHandler
        mLogger = new Logger(StringFormatter.concat(hmId, "CPMCPA_Helper2:"));
    }

    /**
     * Holds all mutable state shared between callers, PCC receiver threads and queue callbacks; in
     * this class each field is read and written only inside synchronized(mMustLock).
     */
    public static class MustLock {
        AntPlusBikePowerPcc pcc = null;
        CmdQueue queue;
        Distance crankLength;
        /**
         * Tri-state: null until crank parameters have arrived from the device, then true or false;
         * sendSetCrankLength refuses both null and false.
         */
        Boolean isSetCrankLengthSupported = null;
        ManualZeroCalibrationResult manualZeroCalibrationResult;
        /**
         * Set on the first onCrankLengthSupportConfirmed call so later calls return at once.
         */
        boolean crankLengthConfirmationRcvd = false;

        private MustLock() {}
    }

    /**
     * The private constructor of MustLock means this instance is the only one and also serves as
     * the lock object.
     */
    private final MustLock mMustLock = new MustLock();

    /**
     * Stops and drops the queue under the lock; once the queue is null every send method returns
     * false until onDeviceConnected creates a new one. Calling it twice is harmless because the
     * second call finds null.
     */
    private void stopQueue(String from) {
        synchronized (mMustLock) {
            if (mMustLock.queue != null) {
                mLogger.i("stopQueue cleaning up queue", from);
                mMustLock.queue.stop();
                mMustLock.queue = null;
            }
        }
    }

    /**
     * Shared identity passed to each command and to onCmdRsp, tying responses to the commands of
     * this class.
     */
    private final static Object CLIENT_ID = new Object();

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Listeners
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private final Set<CrankLength.Listener> mCrankLengthListeners = new CopyOnWriteArraySet<>();
    /**
     * Copy-on-write sets let the posted runnables iterate while other threads add or remove
     * listeners, and adding the same listener twice keeps a single entry.
     */
    private final Set<ManualZeroCalibration.Listener> mManualZeroCalibrationListeners = new CopyOnWriteArraySet<>();
    
    @Override
    public void addListener(CrankLength.Listener listener) {
        mCrankLengthListeners.add(listener);
    }

    @Override
    public void addListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.add(listener);
    }

    @Override
    public void removeListener(CrankLength.Listener listener) {
        mCrankLengthListeners.remove(listener);
    }

    @Override
    public void removeListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.remove(listener);
    }

    /**
     * Empties both listener sets; notifications already posted to the handler read the set when
     * they run, so they see the cleared set.
     */
    @Override
    public void clearListeners() {
        mCrankLengthListeners.clear();
        mManualZeroCalibrationListeners.clear();
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CrankLength Implmentation
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Boolean isSetCrankLengthSupported() {
        // Returns null until onNewCrankParameters has run with a status ordinal it handles.
        synchronized (mMustLock) {
            return mMustLock.isSetCrankLengthSupported;
        }
    }

    @Override
    public Distance getCrankLength() {
        synchronized (mMustLock) {
            return mMustLock.crankLength;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CrankLength Commands
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    public enum CmdType {
        /**
         * Command types given to the queue; onCmdRsp calls pass the same type to report the result
         * of the current command.
         */
        GET_CRANK, SET_CRANK, MAN_ZERO
    };
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CrankLength Cmd GET_CRANK
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean sendGetCrankLength() {
        // Returns false only when no queue exists; true means the command was added, not that the
        // device answered, and the answer arrives later through onGetCrankLengthResponse.
        synchronized (mMustLock) {
            if (mMustLock.queue == null) {
                mLogger.e("sendGetCrankLength no queue");
                return false;
            }

            mLogger.i(">> QUEUE sendGetCrankLength");
            mMustLock.queue.add(true, new GetCrankLengthCmd());
        }

        return true;
    }

    /**
     * Needs two independent PCC callbacks, the request-finished status and the crank parameters,
     * in either order, before it reports to the queue.
     */
    public class GetCrankLengthCmd extends CmdQueue.Cmd {
        /**
         * Each flag stays null until its callback arrives; crankLength here is a received flag,
         * not the Distance held in MustLock.
         */
        Boolean response = null;
        Boolean crankLength = null;

        public GetCrankLengthCmd() {
            super(CPMCPA_Helper2.this.CLIENT_ID, CmdType.GET_CRANK, null, null, TIMEOUT_MS, 1);
        }

        /**
         * The log line runs even with no listeners; the delivery itself is posted to
         * mCallbackHandler, so listeners run later on that handler, not on the calling thread.
         */
        public void notifyGetCrankLengthResponse(final boolean success, final Distance crankLength) {
            mLogger.ie(success, "notifyGetCrankLengthResponse", ToString.ok(success), crankLength);
            if (mCrankLengthListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onGetCrankLengthResponse(success, crankLength);
                    }
                }
            });
        }

        /**
         * Reports failure with a null length, unlike onCmdRspOk, which passes the stored length.
         */
        @Override
        public void onCmdFail() {
            mLogger.e("<< QUEUE GetCrankLengthCmd onCmdFail");
            notifyGetCrankLengthResponse(false, null);
        }

        /**
         * Reads the stored length under the lock so the value sent is the one onNewCrankParameters
         * wrote.
         */
        @Override
        public void onCmdRspOk(Object rspData) {
            mLogger.i("<< QUEUE GetCrankLengthCmd onCmdRspOk");

            synchronized (mMustLock) {
                notifyGetCrankLengthResponse(true, mMustLock.crankLength);
            }
        }

        /**
         * Called by the request finished receiver.
         */
        public synchronized void onRequestFinished(boolean ok) {
            // Records the status and tests whether the crank parameters have also arrived.
            response = ok;
            checkComplete();
        }

        /**
         * Called by onNewCrankParameters.
         */
        public synchronized void onCrankLengthRcvd(boolean rcvd) {
            crankLength = rcvd;
            checkComplete();
        }

        /**
         * Reports to the queue only once both flags are set. For example, if the status arrives
         * first as SUCCESS, response becomes true, crankLength is still null, and the method
         * returns; when the parameters arrive, the second call reports ok.
         */
        public synchronized void checkComplete() {
            synchronized (mMustLock) {
                if (mMustLock.queue == null) {
                    mLogger.e("GetCrankLengthCmd checkComplete queue null");
                    return;
                }

                // Returns silently while either answer is missing; the log names the one still
                // pending, checking crankLength first.
                if (response == null || crankLength == null) {
                    if (crankLength == null)
                        mLogger.i("GetCrankLengthCmd checkComplete waiting on crank length");
                    else
                        mLogger.i("GetCrankLengthCmd checkComplete waiting on response");
                    return;
                }

                mLogger.i("GetCrankLengthCmd checkComplete both response and crank length received");
                // Success needs a SUCCESS status, a received parameter message and a stored
                // non-null length; any false gives a failed result for GET_CRANK.
                boolean ok = (response && crankLength && mMustLock.crankLength != null);
                mMustLock.queue.onCmdRsp(CLIENT_ID, CmdType.GET_CRANK, ok);
            }
        }

        /**
         * Returns SEND_FAIL_DONE when no PCC is set or the PCC refuses the request; otherwise
         * replies come through the request-finished and crank parameter receivers.
         */
        @Override
        public CmdQueue.CmdSendResult sendReq() {
            long startMs = TimePeriod.upTimeMs();

            synchronized (mMustLock) {
                // The time measured covers only the PCC call and is logged with its result.
                if (mMustLock.pcc != null) {
                    mLogger.i(">> PCC requestCrankParameters in GetCrankLengthCmd sendReq");
                    boolean ok = mMustLock.pcc.requestCrankParameters(mRequestFinishedReceiver, mCrankParametersReceiver);
                    String okStr = ToString.ok(ok);
                    long tookMs = TimePeriod.upTimeElapsedMs(startMs);
                    mLogger.ie(ok, "GetCrankLengthCmd sendReq requestCrankParameters", okStr, "took", tookMs, "ms");
                    return (ok ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE);
                } else {
                    mLogger.e("GetCrankLengthCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CrankLength Cmd SET_CRANK
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean sendSetCrankLength(Distance crankLength) {
        // Refuses until onNewCrankParameters has marked setting as supported, so calling this
        // before the first crank parameters arrive returns false.
        synchronized (mMustLock) {
            if (mMustLock.isSetCrankLengthSupported == null || !mMustLock.isSetCrankLengthSupported) {
                mLogger.w("sendSetCrankLength not allowed");
                return false;
            }

            // The length is rounded to the nearest half millimetre before the range check, so the
            // check applies to the rounded value.
            final double crankLengthMm = crankLength.asMm();

            // Convert to half mm
            long crankLengthHalfMm = Math.round(2 * crankLengthMm);

            // Allowed range is 110mm to 236.5mm
            int crankLengthMinHalfMm = 220;
            int crankLengthHalfMaxMm = 473;
            
            // Compares whole half-millimetres: 109.7 mm rounds to 219 and is rejected, while 109.8
            // mm rounds to 220 and is accepted; 236.8 mm gives 474 and is rejected.
            if (crankLengthHalfMm < crankLengthMinHalfMm || crankLengthHalfMm > crankLengthHalfMaxMm) {
                mLogger.e("sendSetCrankLength too big or too small", crankLengthMm);
                return false;
            }

            if (mMustLock.queue == null) {
                mLogger.e("sendSetCrankLength no queue");
                return false;
            }

            // Converts back to millimetres: 172.4 mm becomes 344.8, rounds to 345 and is sent as
            // 172.5 mm.
            final double fixedCrankLengthMm = ((double) crankLengthHalfMm) / 2;
            
            mLogger.i("sendSetCrankLength", crankLengthMm, "fixed to", fixedCrankLengthMm);
            // A half-millimetre value is exact in binary floating point, so the BigDecimal holds
            // it exactly, for example 172.5.
            final BigDecimal fixedCrankLengthBigDec = new BigDecimal(fixedCrankLengthMm);

            mLogger.i(">> QUEUE sendSetCrankLength");
            mMustLock.queue.add(true, new SetCrankLengthCmd(fixedCrankLengthBigDec));
        }
        return true;
    }

    /**
     * Completes on the request-finished status alone; no crank parameter message is awaited.
     */
    public class SetCrankLengthCmd extends CmdQueue.Cmd {
        private final BigDecimal crankLengthBigDec;

        public SetCrankLengthCmd(BigDecimal crankLengthBigDec) {
            // Built like GetCrankLengthCmd but with 3 as the last constructor argument.
            super(CPMCPA_Helper2.this.CLIENT_ID, CmdType.SET_CRANK, null, null, TIMEOUT_MS, 3);
            this.crankLengthBigDec = crankLengthBigDec;
        }

        public void notifySetCrankLengthResponse(final boolean success, final Distance crankLength) {
            mLogger.ie(success, "notifySetCrankLengthResponse", crankLength);
            
            if (mCrankLengthListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankLength.Listener listener : mCrankLengthListeners) {
                        listener.onSetCrankLengthResponse(success, crankLength);
                    }    
                }
            });
        }

        @Override
        public void onCmdFail() {
            mLogger.e("<< QUEUE sendSetCrankLength onCmdFail");

            // Failure passes the length stored before this request, so listeners still see the
            // last known value.
            synchronized (mMustLock) {
                notifySetCrankLengthResponse(false, mMustLock.crankLength);
            }
        }

        @Override
        public void onCmdRspOk(Object rspData) {
            mLogger.i("<< QUEUE sendSetCrankLength onCmdRspOk");

            synchronized (mMustLock) {
                // The stored length changes only after the device accepted the request, and then
                // takes the value that was sent.
                mMustLock.crankLength = Distance.fromMm(crankLengthBigDec.doubleValue());
                notifySetCrankLengthResponse(true, mMustLock.crankLength);
            }
        }

        /**
         * Passes the request status straight to the queue; it is dropped when the queue is already
         * gone.
         */
        public synchronized void onRequestFinished(boolean ok) {
            synchronized (mMustLock) {
                if (mMustLock.queue == null) {
                    mLogger.e("SetCrankLengthCmd onRequestFinished queue null");
                    return;
                }
                
                mLogger.i("SetCrankLengthCmd onRequestFinished");
                mMustLock.queue.onCmdRsp(CLIENT_ID, CmdType.SET_CRANK, ok);
            }
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            synchronized (mMustLock) {
                if (mMustLock.pcc != null) {
                    long startMs = TimePeriod.upTimeMs();
                    mLogger.i(">> PCC requestSetCrankParameters in SetCrankLengthCmd sendReq");
                    // Always sends MANUAL_CRANK_LENGTH together with the rounded length held by
                    // this command.
                    boolean ok = mMustLock.pcc.requestSetCrankParameters(AntPlusBikePowerPcc.CrankLengthSetting.MANUAL_CRANK_LENGTH, this.crankLengthBigDec, mRequestFinishedReceiver);
                    String okStr = ToString.ok(ok);
                    long tookMs = TimePeriod.upTimeElapsedMs(startMs);
                    mLogger.ie(ok, "SetCrankLengthCmd sendReq requestSetCrankParameters", okStr, "took", tookMs, "ms");
                    return (ok ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE);
                } else {
                    mLogger.e("SetCrankLengthCmd sendReq pcc null");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }
    }

    /**
     * Public copies of the half-millimetre limits that sendSetCrankLength checks with its own
     * local values: 110 mm and 236.5 mm.
     */
    public static final int CRANK_LENGTH_MIN_HALF_MM = 220;
    public static final int CRANK_LENGTH_MAX_HALF_MM = 473;

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ManualZeroCalibration Implmentation
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ManualZeroCalibrationResult getManualZeroCalibrationResult() {
        // Null until a calibration message has produced a value; later it keeps the last value
        // until a newer one replaces it.
        synchronized (mMustLock) {
            return mMustLock.manualZeroCalibrationResult;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ManualZeroCalibration Commands
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ManualZeroCalibration Cmd MAN_ZERO
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean sendStartManualZeroCalibration() {
        // Also triggered from processPacket; returns true once the command is queued, and the
        // result arrives through onManualZeroCalibrationResult.
        synchronized (mMustLock) {
            if (mMustLock.queue == null) {
                mLogger.e("sendStartManualZeroCalibration no queue");
                return false;
            }

            mLogger.i(">> QUEUE sendStartManualZeroCalibration");
            mMustLock.queue.add(true, new ManualZeroCmd());
        }

        return true;
    }

    /**
     * Like GetCrankLengthCmd, waits for the request-finished status and a calibration message, in
     * either order, before reporting to the queue.
     */
    public class ManualZeroCmd extends CmdQueue.Cmd {
        Boolean response = null;
        Boolean manualZero = null;

        public ManualZeroCmd() {
            // Unlike the crank commands, passes MAN_ZERO as the third constructor argument as
            // well.
            super(CPMCPA_Helper2.this.CLIENT_ID, CmdType.MAN_ZERO, CmdType.MAN_ZERO, null, TIMEOUT_MS, 1);
        }

        /**
         * Listeners get the value under the lock at the time of the call, which on failure may
         * come from an earlier calibration.
         */
        public void notifyManualZeroCalibrationResult(final boolean success, final ManualZeroCalibrationResult manualZeroCalibrationResult) {
            mLogger.ie(success, "notifyManualZeroCalibrationResult", manualZeroCalibrationResult);
            
            if (mManualZeroCalibrationListeners.isEmpty()) {
                return;
            }

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ManualZeroCalibration.Listener listener : mManualZeroCalibrationListeners) {
                        listener.onManualZeroCalibrationResult(success, manualZeroCalibrationResult);
                    }                    
                }
            });
        }

        @Override
        public void onCmdFail() {
            mLogger.e("<< QUEUE ManualZeroCmd onCmdFail");
            synchronized (mMustLock) {
                notifyManualZeroCalibrationResult(false, mMustLock.manualZeroCalibrationResult);
            }
        }

        @Override
        public void onCmdRspOk(Object rspData) {
            mLogger.i("<< QUEUE ManualZeroCmd onCmdRspOk");
            
            synchronized (mMustLock) {
                notifyManualZeroCalibrationResult(true, mMustLock.manualZeroCalibrationResult);
            }
        }

        /**
         * Called by the request finished receiver.
         */
        public synchronized void onRequestFinished(boolean ok) {
            response = ok;
            checkComplete();
        }

        /**
         * Called by the calibration message receiver.
         */
        public synchronized void onManualZeroRcvd(boolean ok) {
            manualZero = ok;
            checkComplete();
        }
        
        /**
         * For example, if the calibration message comes first with data, manualZero becomes true
         * and the call waits; a SUCCESS status then completes the command with ok true.
         */
        public synchronized void checkComplete() {
            synchronized (mMustLock) {
                if (mMustLock.queue == null) {
                    mLogger.e("ManualZeroCmd checkComplete queue null");
                    return;
                }

                if (response == null || manualZero == null) {
                    if (manualZero == null)
                        mLogger.i("ManualZeroCmd checkComplete waiting on manual zero result");
                    else
                        mLogger.i("ManualZeroCmd checkComplete waiting on response");
                    return;
                }

                mLogger.i("ManualZeroCmd checkComplete both response and manual zero result received");
                // Success needs a SUCCESS status, a calibration message that produced data and a
                // stored result; a message from the case 3 branch sets manualZero false and so
                // fails the command.
                boolean ok = (response && manualZero && mMustLock.manualZeroCalibrationResult != null);
                mMustLock.queue.onCmdRsp(CLIENT_ID, CmdType.MAN_ZERO, ok);
            }
        }

        @Override
        public CmdQueue.CmdSendResult sendReq() {
            // Registers three receivers; the measurement output receiver takes no action, so only
            // the status and calibration message affect the result.
            long startMs = TimePeriod.upTimeMs();

            synchronized (mMustLock) {
                if (mMustLock.pcc != null) {
                    mLogger.i(">> PCC requestManualCalibration in ManualZeroCmd sendReq");
                    boolean ok = mMustLock.pcc.requestManualCalibration(mRequestFinishedReceiver, mCalibrationMessageReceiver, mMeasurementOutputDataReceiver);
                    String okStr = ToString.ok(ok);
                    long tookMs = TimePeriod.upTimeElapsedMs(startMs);
                    mLogger.ie(ok, "ManualZeroCmd sendReq requestManualCalibration", okStr, "took", tookMs, "ms");
                    return (ok ? CmdQueue.CmdSendResult.SENT_OK : CmdQueue.CmdSendResult.SEND_FAIL_DONE);
                } else {
                    mLogger.e("ManualZeroCmd sendReq no pcc");
                    return CmdQueue.CmdSendResult.SEND_FAIL_DONE;
                }
            }
        }
    };

    // /////////////////////////////////////////////////////////////////////////
    //
    // PCC
    //
    // /////////////////////////////////////////////////////////////////////////

    public void setZalreToFenneTroPcc(AntPlusBikePowerPcc pcc) {
        // Swaps the PCC under the lock; commands whose sendReq runs later use the new one, and a
        // null PCC makes sendReq return SEND_FAIL_DONE.
        mLogger.i("setZalreToFenneTroPcc", pcc);
        
        synchronized (mMustLock) {
            mMustLock.pcc = pcc;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PCC Receivers
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private final AntPlusCommonPcc.IRequestFinishedReceiver mRequestFinishedReceiver = new AntPlusCommonPcc.IRequestFinishedReceiver() {
        @Override
        public void onNewRequestFinished(RequestStatus requestStatus) {
            
            // Routes the status of whichever PCC request finished to the command currently at the
            // head of the queue, dropping it if there is no queue or no command.
            synchronized (mMustLock) {
                
                if (mMustLock.queue == null) {
                    mLogger.e("<< PCC onNewRequestFinished no queue", requestStatus);
                    return;
                }
                
                CmdQueue.Cmd cmd = mMustLock.queue.getCmd();
                
                if (cmd == null) {
                    mLogger.e("<< PCC onNewRequestFinished no outstanding cmd", requestStatus);
                    return;
                }
                
                // Every status other than SUCCESS counts as failure.
                boolean success = (requestStatus == RequestStatus.SUCCESS);

                mLogger.ie(success, "<< PCC onNewRequestFinished", cmd, requestStatus);

                // Dispatches on the concrete command class; any other command type is only logged.
                if (cmd instanceof GetCrankLengthCmd) {
                    ((GetCrankLengthCmd) cmd).onRequestFinished(success);
                }
                else if (cmd instanceof ManualZeroCmd) {
                    ((ManualZeroCmd) cmd).onRequestFinished(success);
                }
                else if (cmd instanceof SetCrankLengthCmd) {
                    ((SetCrankLengthCmd) cmd).onRequestFinished(success);
                }
                else {
                    mLogger.e("onNewRequestFinished unexpected cmd", cmd);
                }
            }
        }
    };
    
    /** 
     * Registered with PCC.
     */
    private final AntPlusBikePowerPcc.ICrankParametersReceiver mCrankParametersReceiver = new AntPlusBikePowerPcc.ICrankParametersReceiver() {
        @Override
        public void onNewCrankParameters(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CrankParameters crankParameters) {

            // Messages without parameters, without a length status or without a length are dropped
            // before the lock is taken, so they neither change state nor complete a pending
            // command.
            if (crankParameters == null) {
                mLogger.e("<< PCC onNewCrankParameters crankParameters null");
                return;
            }
            
            AntPlusBikePowerPcc.CrankLengthStatus crankLengthStatus = crankParameters.getCrankLengthStatus();

            if (crankLengthStatus == null) {
                mLogger.e("<< PCC onNewCrankParameters crankLengthStatus null");
                return;
            }

            BigDecimal crankLengthBigDec = crankParameters.getFullCrankLength();

            if (crankLengthBigDec == null) {
                mLogger.e("<< PCC onNewCrankParameters crankLengthBigDec null");
                return;
            }
            
            synchronized (mMustLock) {
                double crankLengthMm = crankLengthBigDec.doubleValue();

                // Negative crank lengths are stored as 0mm
                mMustLock.crankLength = Distance.fromMm(Math.max(0, crankLengthMm));

                // Status ordinals 1 to 3 mark setting as supported and ordinal 4 depends on auto
                // crank length support; any other ordinal leaves the earlier flag as it was, so it
                // can stay null.
                switch (crankLengthStatus.ordinal()) {
                    case 1:
                        mMustLock.isSetCrankLengthSupported = true;
                        break;
                    case 2:
                        mMustLock.isSetCrankLengthSupported = true;
                        break;
                    case 3:
                        mMustLock.isSetCrankLengthSupported = true;
                        break;
                    case 4:
                        if (crankParameters.isAutoCrankLengthSupported()) {
                            // can't get / set crank length
                            mMustLock.isSetCrankLengthSupported = false;
                        } else {
                            // can get / set crank length
                            mMustLock.isSetCrankLengthSupported = true;
                        }
                        break;
                }

                mLogger.i("<< PCC onNewCrankParameters", crankLengthStatus, "crankLength=" + mMustLock.crankLength, "setAllowed=" + mMustLock.isSetCrankLengthSupported);

                // The CrankLength capability is registered only once a usable parameter message
                // has arrived, unlike ManualZeroCalibration, which is registered on connect.
                registerCapability(Capability.CapabilityType.CrankLength);
                
                // Completes a pending GetCrankLengthCmd; parameters that arrive while another
                // command is at the head of the queue still update the stored length but are
                // logged as unexpected.
                if (mMustLock.queue != null) {
                    final CmdQueue.Cmd cmd = mMustLock.queue.getCmd();
                    if (cmd instanceof GetCrankLengthCmd) {
                        boolean rcvd = (mMustLock.crankLength != null);
                        ((GetCrankLengthCmd) cmd).onCrankLengthRcvd(rcvd);
                    } else {
                        mLogger.e("onNewCrankParameters unexpected cmd", cmd);
                    }
                } else {
                    mLogger.e("onNewCrankParameters no queue");
                }

                // Listeners hear about support only once it is known; when the status leaves the
                // flag null, no notification is sent.
                if (mMustLock.isSetCrankLengthSupported != null) {
                    notifySetCrankLengthSupport(mMustLock.isSetCrankLengthSupported);
                }
            }

        }
    };
    
    /**
     * Called by onNewCrankParameters of the crank parameters receiver.
     */
    public void notifySetCrankLengthSupport(final boolean isSupported) {
        // Posts the support flag to crank-length listeners on mCallbackHandler; with no listeners
        // it only logs.
        mLogger.v("notifySetCrankLengthSupport", isSupported);

        if (mCrankLengthListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onSetCrankLengthSupported(isSupported);
                }    
            }
        });
    }
    
    /**
     * Registered with PCC.
     */
    private final AntPlusBikePowerPcc.ICalibrationMessageReceiver mCalibrationMessageReceiver = new AntPlusBikePowerPcc.ICalibrationMessageReceiver() {
        @Override
        public void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.CalibrationMessage calibrationMessage) {

            // Ignores messages with no calibration id, without touching state or the pending
            // command.
            if (calibrationMessage == null || calibrationMessage.calibrationId == null) {
                mLogger.e("<< PCC onNewCalibrationMessage calibrationMessage null");
                return;
            }
            
            Integer manualZeroCalibrationData = null;
            
            // Branches on the id's ordinal: case 1 reads calibrationData, case 2 reads ctfOffset,
            // case 3 leaves the data null, and any other ordinal returns early.
            switch (calibrationMessage.calibrationId.ordinal()) {
                case 1: {
                    manualZeroCalibrationData = calibrationMessage.calibrationData;
                    // A missing value is replaced by 0, so this branch always counts as a received
                    // result.
                    if (manualZeroCalibrationData == null) {
                        mLogger.w("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS no calibrationData, using 0");
                        manualZeroCalibrationData = 0;
                    } else {
                        mLogger.i("<< PCC onNewCalibrationMessage GENERAL_CALIBRATION_SUCCESS data=" + manualZeroCalibrationData);
                    }
                    break;
                }
                case 2: {
                    manualZeroCalibrationData = calibrationMessage.ctfOffset;
                    if (manualZeroCalibrationData == null) {
                        mLogger.w("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET no ctfOffset, using 0");
                        manualZeroCalibrationData = 0;
                    } else {
                        mLogger.i("<< PCC onNewCalibrationMessage CTF_ZERO_OFFSET data=" + manualZeroCalibrationData);
                    }
                    break;
                }
                // Falls through to the shared block with null data, which reports failure to a
                // pending ManualZeroCmd.
                case 3: {
                    mLogger.e("<< PCC onNewCalibrationMessage FAILED", calibrationMessage.calibrationId);
                    break;
                }
                // Returns before the lock, so these messages neither store a result nor complete
                // the pending command.
                default: {
                    mLogger.i("<< PCC onNewCalibrationMessage not supported ignoring", calibrationMessage.calibrationId);
                    return;
                }
            }

            synchronized (mMustLock) {
                // The stored result is replaced only when there is data; on failure the previous
                // result is kept.
                boolean ok = manualZeroCalibrationData != null;
                
                if (ok) {
                    mMustLock.manualZeroCalibrationResult = new MyManualZeroCalibrationResult(manualZeroCalibrationData);
                }
                
                // Only a ManualZeroCmd at the head of the queue takes the result; otherwise the
                // new value is stored and only logged as unexpected.
                if (mMustLock.queue != null) {
                    CmdQueue.Cmd cmd = mMustLock.queue.getCmd();
                    if (cmd instanceof ManualZeroCmd) {
                        ((ManualZeroCmd) cmd).onManualZeroRcvd(ok);
                    } else {
                        mLogger.e("onNewCalibrationMessage unexpected cmd", cmd);
                    }
                } else {
                    mLogger.e("onNewCalibrationMessage queue null");
                }
            }
        }
    };
    
    /**
     * Stores a single calibration value, returned by getTorqueOffset and getCalibrationData.
     */
    public static class MyManualZeroCalibrationResult implements ManualZeroCalibrationResult {
        
        private final int mCalibrationData;
        
        public MyManualZeroCalibrationResult(int calibrationData) {
            mCalibrationData = calibrationData;
        }
        
        public int getCalibrationData() {
            return mCalibrationData;
        }

        /**
         * Returns -1 because this result holds no strain tick count.
         */
        @Override
        public int getStrainTicks() {
            return -1;
        }

        @Override
        public int getTemperatureDegC() {
            // Returns -1 because this result holds no temperature.
            return -1;
        }

        @Override
        public int getTorqueOffset() {
            return mCalibrationData;
        }
        
        @Override
        public String toString() {
            return "MyManualZeroCalibrationResult [mCalibrationData=" + mCalibrationData + "]";
        }
    }
    
    /**
     * Registered with PCC.
     */
    private final AntPlusBikePowerPcc.IMeasurementOutputDataReceiver mMeasurementOutputDataReceiver = new AntPlusBikePowerPcc.IMeasurementOutputDataReceiver() {
        // Passed to requestManualCalibration but ignores every measurement output message.
        @Override
        public void onNewMeasurementOutputData(long estTimestamp, EnumSet<EventFlag> eventFlags, int measurementOutputDataTypeId, int timestamp, BigDecimal calibrationTemperature, BigDecimal calibrationResultCTF) {
        }
    };
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Process Packet
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onDeviceConnecting() {
        super.onDeviceConnecting();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        
        // Creates and starts the queue only if none exists; a second connect without a disconnect
        // keeps the running queue and logs an error.
        synchronized (mMustLock) {
            if (mMustLock.queue != null) {
                mLogger.e("onDeviceConnected queue already exists");
            } else {
                mLogger.i("onDeviceConnected creating queue");
                mMustLock.queue = new CmdQueue("CPMCPA_Helper2");
                mMustLock.queue.start();
            }

            // Registered on every connect, whether or not a queue was created.
            registerCapability(Capability.CapabilityType.ManualZeroCalibration);
        }
    }

    @Override
    public void onDeviceDisconnecting() {
        super.onDeviceDisconnecting();
        // Stops the queue as disconnection begins so no new command is sent; the later call in
        // onDeviceDisconnected then finds no queue.
        stopQueue("onDeviceDisconnecting");
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        stopQueue("onDeviceDisconnected");
    }
    
    @Override
    public void processPacket(Packet packet) {
        Packet.Type packetType = packet.getType();

        // Only the CTF calibration-required packet is handled, by queueing a manual zero; every
        // other packet type is ignored.
        switch (packetType) {
            case CpmCtfCalibrationRequiredPacket: {
                mLogger.w("processPacket", packetType);
                boolean ok = sendStartManualZeroCalibration();
                // A false result, when no queue exists, is only logged and the packet is not
                // retried.
                mLogger.ve(ok, "processPacket sendStartManualZeroCalibration", ToString.obj(ok));
                break;
            }
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Confirmation
    //
    // /////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * On the first confirmation, requests the crank length after a delay unless it is already known.
     */
    public void onCrankLengthSupportConfirmed() {
        // Acts only on the first call for the life of this object; the flag is never reset, even
        // by a disconnect.
        synchronized (mMustLock) {
            if (mMustLock.crankLengthConfirmationRcvd) {
                return;
            }
            
            // The flag is set before the length check, so a later call does not request the length
            // even if it is still unknown.
            mMustLock.crankLengthConfirmationRcvd = true;
            
            if (mMustLock.crankLength != null) {
                mLogger.v("onCrankLengthSupportConfirmed crankLength already known");
                return;
            }
            
            mLogger.v(">> HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
            // Waits 2000 ms before queueing the request; if the queue is gone by then,
            // sendGetCrankLength logs and returns false.
            mCallbackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLogger.v("<< HANDLER sendGetCrankLength in onCrankLengthSupportConfirmed");
                    sendGetCrankLength();            
                }
            }, 2000);
        }
    }
}
