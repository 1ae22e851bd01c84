/*
 * Runs a request/response exchange with fitness equipment over a BTLE control-point
 * characteristic: sending user data, asking for supported workouts, collecting upload issues, and
 * uploading an item in chunks. Public entry points and incoming packets become Event values that
 * are handed to the current State object. That state writes encoded packets through
 * executeWriteCommand, reacts to the replies, and moves back to State_Ready when its operation
 * ends. Only one operation runs at a time, and a request made while another is active gets BUSY.
 * The current state and the packet counter live in mustLock, and every read or change of them
 * happens inside synchronized (mustLock). A Poller runs only outside State_Ready to drive
 * per-state timeouts, while results reach listeners through Runnables posted to mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPE_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPE_UploadIssuesPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_Packet;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_RequestSupportedWorkoutPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_UploadIssuesPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_UserDataInputPacket;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import util.StringFormatter;

public class FEUserDataControlPointHelper extends ControlPointHelper implements FEUserDataControlPoint {

    /**
     * Inputs of the state machine: requests and cancels come from the public
     * FEUserDataControlPoint methods, the *_rsp and *_event values from processPacket, poll from
     * mPoller, and on_app_disconnect from onDeviceNotConnected. Each State's handleEvent switches
     * over these values, so a new value needs a case in every state or it reaches that state's
     * assert branch.
     */
    public enum Event {

        // ---------------------------------------------------------
        // Poller tick

        poll,

        // ---------------------------------------------------------
        // User data

        send_user_data_cancel,

        /**
         * Carries the decoded user-data response packet as its single parameter.
         */
        send_user_data_rsp,

        // ---------------------------------------------------------
        // Supported workouts

        get_supported_workouts_req,

        /**
         * Carries the supported-workouts response packet; only State_GettingSupportedWorkouts acts
         * on it.
         */
        get_supported_workouts_rsp,

        // ---------------------------------------------------------
        // Issues

        get_issues_req,

        get_issues_cancel,

        /**
         * Carries one upload-issues packet; one request can get several of these, one per issue,
         * until a packet of type 0 or 1 ends the list.
         */
        get_issues_rsp,

        // ---------------------------------------------------------
        // Item upload

        send_item_req,

        send_item_cancel,

        /**
         * Carries a GCUDCPE_ItemUploadPacket whose event code reports failure, success or progress
         * of the upload.
         */
        send_item_event,

        /**
         * Carries a GCUDCPR_ItemUploadPacket; its opcode selects the step of the chunked upload
         * that runs.
         */
        send_item_rsp,

        // ---------------------------------------------------------
        // User data request

        send_user_data_req,

        // ---------------------------------------------------------
        // Device Connection

        on_app_disconnect
    }

    /**
     * Returned where the value means nothing to the caller, such as poll ticks and packet-driven
     * events; onPoll, processPacket and onDeviceNotConnected all discard it. It equals SUCCESS.
     */
    private static final FEResult DONTCARE = FEResult.SUCCESS;

    /**
     * Its prefix is replaced with the state name on every setState, so each log line shows the
     * state it was written in.
     */
    private final Logger logger = new Logger("FEUserDataControlPointHelper");

    public FEUserDataControlPointHelper(Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);

        // Java runs field initializers, including mustLock and mPoller, after super(...) returns
        // and before this line, so setState can already lock and stop the poller here; this also
        // applies the Ready log prefix.
        setState(new State_Ready());
    }

    //
    // BEGIN States
    //

    public abstract class State {

        /**
         * Handles one event while this state is current and may call setState to replace itself;
         * callers always hold mustLock. The params depend on the event: the tick count as a Long
         * for poll, the packet for *_rsp and *_event, and the request arguments for *_req.
         */
        public abstract FEResult handleEvent(Event event, Object... params);

        @Override
        public abstract String toString();

        /**
         * setState stops mPoller when the new state answers true and restarts it otherwise, so
         * only busy states receive poll ticks.
         */
        public boolean isReady() {
            return false;
        }

        /**
         * Logs at error level and reports FAILED for events that should not arrive in this state,
         * such as a response with no request outstanding.
         */
        public FEResult unexpected(Event event) {
            logger.e("handleEvent", event, "unexpected");
            return FEResult.FAILED;
        }

        /**
         * Reports BUSY to a request that arrives while another operation is running; nothing is
         * written and the state is kept.
         */
        public FEResult busy(Event event) {
            logger.w("handleEvent", event, "busy");
            return FEResult.BUSY;
        }

        /**
         * Used for cancels or disconnects when there is nothing to cancel; it returns SUCCESS so
         * the caller sees no error.
         */
        public FEResult ignore(Event event) {
            logger.v("handleEvent", event, "ignored");
            return FEResult.SUCCESS;
        }

    };

    /**
     * The idle state and the only one that accepts new requests. Each request is written first,
     * and the matching busy state is installed only if that write succeeds, so a failed write
     * leaves the helper idle and returns UNABLE_TO_SEND.
     */
    public class State_Ready extends State {

        @Override
        public String toString() {
            return "Ready";
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public FEResult handleEvent(Event event, Object... params) {
            switch (event) {
                case on_app_disconnect:
                case get_issues_cancel:
                case send_item_cancel:
                case send_user_data_cancel:
                    return ignore(event);

                // mPoller is stopped while Ready, so a poll here, or any response with no request
                // outstanding, is reported as unexpected.
                case poll:
                case get_issues_rsp:
                case get_supported_workouts_rsp:
                case send_item_event:
                case send_item_rsp:
                case send_user_data_rsp:
                    return unexpected(event);

                case get_supported_workouts_req: {
                    // The public caller holds mustLock, so a response dispatched by processPacket,
                    // which also locks mustLock, cannot be handled until setState below has
                    // installed the waiting state.
                    if (sendGetSupportedWorkoutsReq()) {
                        logger.i("handleEvent", event, "sendGetSupportedWorkoutsReq OK");
                        setState(new State_GettingSupportedWorkouts());
                        return FEResult.SUCCESS;
                    } else {
                        logger.e("handleEvent", event, "sendGetSupportedWorkoutsReq FAILED");
                        return FEResult.UNABLE_TO_SEND;
                    }
                }

                case get_issues_req: {
                    if (sendGetAllIssuesReq()) {
                        logger.i("handleEvent", event, "sendGetAllIssuesReq OK");
                        setState(new State_GettingIssues());
                        return FEResult.SUCCESS;
                    } else {
                        logger.e("handleEvent", event, "sendGetAllIssuesReq FAILED");
                        return FEResult.UNABLE_TO_SEND;
                    }
                }

                case send_item_req: {
                    // params[0] is the FEUploadItem passed to sendUploadItem; the new state keeps
                    // it for chunking and for the result callbacks.
                    FEUploadItem uploadItem = (FEUploadItem) params[0];

                    if (sendBeginUploadReq(uploadItem)) {
                        logger.i("sendUploadItem sendItemUploadPacket OK");
                        setState(new State_UploadingItem(uploadItem));
                        return FEResult.SUCCESS;
                    } else {
                        logger.e("sendUploadItem sendItemUploadPacket FAILED");
                        return FEResult.UNABLE_TO_SEND;
                    }
                }

                case send_user_data_req: {
                    // The four parameters arrive in the order sendUserData passes them, and the
                    // fourth goes to sendUserDataReq as its last argument.
                    Weight weight = (Weight) params[0];
                    Integer age = (Integer) params[1];
                    GymConnUserData.FEGender gender = (GymConnUserData.FEGender) params[2];
                    String name = (String) params[3];
                    if (sendUserDataReq(weight, age, gender, name)) {
                        setState(new State_SendingUserData());
                        return FEResult.SUCCESS;
                    } else {
                        return FEResult.UNABLE_TO_SEND;
                    }
                }

                // Every Event value has a case above, so this branch is reached only if a value is
                // added to Event without a matching case here.
                default:
                    Logger.assert_(event.name());
                    return unexpected(event);
            }
        }
    }

    /**
     * State when we are sending User Data.
     */
    public class State_SendingUserData extends State {

        @Override
        public String toString() {
            return "SendingUserData";
        }

        @Override
        public FEResult handleEvent(Event event, Object... params) {
            switch (event) {
                case poll: {
                    Long pollCountSec = (Long) params[0];
                    // The tick count comes from mPoller, which setState restarted on entry to this
                    // state, so the reply must arrive within three ticks; on tick 4 listeners get
                    // TIMEOUT and the helper returns to Ready.
                    if (pollCountSec > 3L) {
                        logger.e("handleEvent", event, "TIMEOUT");
                        notifySendUserDataResult(FEResult.TIMEOUT);
                        setState(new State_Ready());
                    }

                    return DONTCARE;
                }

                case get_supported_workouts_rsp:
                case get_issues_rsp:
                case send_item_rsp:
                case send_item_event:
                    return unexpected(event);

                case get_supported_workouts_req:
                case get_issues_req:
                case send_item_req:
                case send_user_data_req: {
                    return busy(event);
                }

                // Cancelling only drops back to Ready: nothing is written to the device and
                // listeners receive no result.
                case send_user_data_cancel:
                    logger.w("handleEvent", event, "go to ready");
                    setState(new State_Ready());
                    return FEResult.SUCCESS;

                case get_issues_cancel:
                case send_item_cancel:
                    return ignore(event);

                // Listeners learn of the lost link through the user-data result callback before
                // the helper goes idle.
                case on_app_disconnect: {
                    notifySendUserDataResult(FEResult.DEVICE_CONNECTION_LOST);
                    setState(new State_Ready());
                    return DONTCARE;
                }

                case send_user_data_rsp: {
                    GCUDCPR_UserDataInputPacket userDataResponse = (GCUDCPR_UserDataInputPacket) params[0];
                    int finishCode = userDataResponse.getFinishCode();

                    // Maps the finish code: 1 gives SUCCESS, 0 and 2 give FAILED, and 3 gives
                    // REJECTED; any other code notifies nothing but still ends the operation
                    // below.
                    switch (finishCode) {
                        case 0:
                            notifySendUserDataResult(FEResult.FAILED);
                            break;
                        case 1:
                            notifySendUserDataResult(FEResult.SUCCESS);
                            break;
                        case 2:
                            notifySendUserDataResult(FEResult.FAILED);
                            break;
                        case 3:
                            notifySendUserDataResult(FEResult.REJECTED);
                            break;
                        default:
                            break;
                    }

                    // The state returns to Ready for every finish code, so any later reply to the
                    // same request is reported as unexpected.
                    setState(new State_Ready());

                    return DONTCARE;
                }

                default:
                    break;
            }

            Logger.assert_(event.name());
            return unexpected(event);
        }
    }

    /**
     * State when getting supported workouts.
     */
    public class State_GettingSupportedWorkouts extends State {

        @Override
        public String toString() {
            return "GettingSupportedWorkouts";
        }

        @Override
        public FEResult handleEvent(Event event, Object... params) {
            switch (event) {
                case get_supported_workouts_req:
                case get_issues_req:
                case send_item_req:
                case send_user_data_req: {
                    return busy(event);
                }

                case send_user_data_rsp:
                case get_issues_rsp:
                case send_item_rsp:
                case send_item_event:
                    return unexpected(event);

                case get_issues_cancel:
                case send_item_cancel:
                case send_user_data_cancel:
                    return ignore(event);

                case on_app_disconnect: {
                    // Vendor and workout list are null on every result other than SUCCESS, so
                    // listeners must check the result before using them.
                    notifyGetSupportedWorkouts(FEResult.DEVICE_CONNECTION_LOST, null, null);
                    setState(new State_Ready());
                    return DONTCARE;
                }

                case poll: {
                    Long pollCountSec = (Long) params[0];
                    // Allows a longer wait than for user data: the timeout fires on the first tick
                    // past 12.
                    if (pollCountSec > 12L) {
                        logger.e("handleEvent", event, "TIMEOUT");
                        notifyGetSupportedWorkouts(FEResult.TIMEOUT, null, null);
                        setState(new State_Ready());
                    }

                    return DONTCARE;
                }

                case get_supported_workouts_rsp: {
                    GCUDCPR_RequestSupportedWorkoutPacket supportedWorkouts = (GCUDCPR_RequestSupportedWorkoutPacket) params[0];

                    // GCUDCP_RspCode.success decides the outcome from the packet's response code,
                    // and only on success are the vendor and workout ids passed on.
                    boolean success = GCUDCPR_Packet.GCUDCP_RspCode.success(supportedWorkouts.getRspCode());
                    if (success) {
                        notifyGetSupportedWorkouts(FEResult.SUCCESS, supportedWorkouts.getVendor(),
                                supportedWorkouts.getSupportedWorkouts());
                    } else {
                        notifyGetSupportedWorkouts(FEResult.FAILED, null, null);
                    }
                    setState(new State_Ready());

                    return DONTCARE;
                }

                default:
                    break;
            }

            Logger.assert_(event.name());
            return unexpected(event);
        }
    }

    /**
     * State when getting issues.
     */
    public class State_GettingIssues extends State {

        @Override
        public String toString() {
            return "GettingIssues";
        }

        /**
         * Issues collected for this request; each request gets a fresh list because Ready creates
         * a new state every time. The same list object goes to listeners in the result callback.
         */
        final Array<FEUploadItemIssue> issues = new Array<FEUploadItemIssue>();

        @Override
        public FEResult handleEvent(Event event, Object... params) {
            switch (event) {
                case get_supported_workouts_req:
                case get_issues_req:
                case send_item_req:
                case send_user_data_req: {
                    return busy(event);
                }

                case send_user_data_rsp:
                case get_supported_workouts_rsp:
                    return unexpected(event);

                case send_user_data_cancel:
                case send_item_cancel:
                    return ignore(event);

                // Writes a cancel to the device and logs whether that write worked. It then
                // reports USER_CANCELED with the issues gathered so far and goes idle either way.
                case get_issues_cancel: {
                    boolean ok = sendCancelGetAllIssuesReq();
                    logger.ie(ok, "handleEvent", event, "sendCancelGetAllIssuesReq", ToString.ok(ok));

                    notifyGetIssuesResult(FEResult.USER_CANCELED, issues);
                    setState(new State_Ready());
                    return FEResult.SUCCESS;
                }

                case on_app_disconnect: {
                    notifyGetIssuesResult(FEResult.DEVICE_CONNECTION_LOST, issues);
                    setState(new State_Ready());
                    return DONTCARE;
                }

                case poll: {
                    Long pollCountSec = (Long) params[0];
                    // Waits up to 16 ticks, and nothing in this state resets the count as issues
                    // arrive, so the whole list must arrive within that window.
                    if (pollCountSec > 16L) {
                        logger.e("handleEvent", event, "TIMEOUT");
                        notifyGetIssuesResult(FEResult.TIMEOUT, issues);
                        setState(new State_Ready());
                    }

                    return DONTCARE;
                }

                case get_issues_rsp: {
                    GCUDCPE_UploadIssuesPacket uploadIssuesRsp = (GCUDCPE_UploadIssuesPacket) params[0];
                    int packetType = uploadIssuesRsp.getUploadIssuesPacketType();

                    // Packet type 0 ends the list with SUCCESS, type 1 ends it with FAILED, and
                    // type 2 adds one issue and reports the new count; other types are ignored and
                    // the state keeps waiting. For example, three type 2 packets and then a type 0
                    // give progress calls 1, 2 and 3 and a SUCCESS result with three issues.
                    switch (packetType) {
                        case 0:
                            logger.i("handleEvent", event, packetType);
                            notifyGetIssuesResult(FEResult.SUCCESS, issues);
                            setState(new State_Ready());
                            break;
                        case 1:
                            logger.e("handleEvent", event, packetType);
                            notifyGetIssuesResult(FEResult.FAILED, issues);
                            setState(new State_Ready());
                            break;
                        case 2: {
                            FEUploadItemIssue issue = uploadIssuesRsp.getUploadItemIssue();

                            // A type 2 packet without an issue is reported through Logger.assert_
                            // and skipped, so the count stays the same.
                            if (issue != null) {
                                issues.add(issue);
                                notifyGetIssuesProgress(issues.size());
                            } else {
                                Logger.assert_("UploadIssuesPacketType type ISSUE had null issue");
                            }

                            break;
                        }
                        default:
                            break;
                    }

                    return DONTCARE;
                }

                default:
                    break;
            }

            // send_item_rsp and send_item_event have no case in this state's switch, so here they
            // reach this assert and are reported as unexpected.
            Logger.assert_(event.name());
            return unexpected(event);
        }
    }

    /**
     * State when uploading an item.
     */
    public class State_UploadingItem extends State {

        /**
         * The item being uploaded; its data array is split into chunks, and the item itself is
         * passed back in every result callback.
         */
        private final FEUploadItem uploadItem;
        /**
         * Sequence number of the chunk that awaits acknowledgement; it rises only when the device
         * acknowledges that exact number.
         */
        private int chunkSequenceNumber = 0;
        /**
         * Size of the chunk in flight; it is added to bytesSent only after acknowledgement, so an
         * unacknowledged chunk never counts as sent.
         */
        private int bytesSentInLastChunk = 0;
        /**
         * Bytes acknowledged so far, which is also the offset in the upload data where the next
         * chunk starts.
         */
        private int bytesSent = 0;

        public State_UploadingItem(FEUploadItem uploadItem) {
            this.uploadItem = uploadItem;
        }

        @Override
        public String toString() {
            return "UploadingItem";
        }

        @Override
        public FEResult handleEvent(Event event, Object... params) {
            switch (event) {
                case get_supported_workouts_req:
                case get_issues_req:
                case send_item_req:
                case send_user_data_req: {
                    return busy(event);
                }

                case send_user_data_rsp:
                case get_supported_workouts_rsp:
                case get_issues_rsp:
                    return unexpected(event);

                case get_issues_cancel:
                case send_user_data_cancel:
                    return ignore(event);

                case on_app_disconnect: {
                    notifySendUploadItemResult(FEResult.DEVICE_CONNECTION_LOST, uploadItem);
                    setState(new State_Ready());
                    return DONTCARE;
                }

                case poll: {
                    Long pollCountSec = (Long) params[0];
                    // The timeout fires on the first tick past 16, counted from the last
                    // mPoller.resetPollCount, which runs after every successful chunk send. Until
                    // then, ticks that are multiples of 3 (3, 6, 9, 12, 15) also send a status
                    // request.
                    if (pollCountSec > 16L) {
                        logger.e("handleEvent", event, "TIMEOUT");
                        notifySendUploadItemResult(FEResult.TIMEOUT, uploadItem);
                        setState(new State_Ready());
                    } else if ((pollCountSec % 3L) == 0) {
                        // Every 3 seconds, request status
                        sendGetUploadProcessingStatus();
                    }

                    return DONTCARE;
                }

                // Writes a cancel request and logs its outcome, then reports USER_CANCELED and
                // goes idle whether or not the write succeeded.
                case send_item_cancel: {
                    boolean ok = sendCancelUploadItemReq();
                    logger.ie(ok, "handleEvent", event, "sendCancelUploadItemReq", ToString.ok(ok));

                    notifySendUploadItemResult(FEResult.USER_CANCELED, uploadItem);
                    setState(new State_Ready());
                    return FEResult.SUCCESS;
                }

                case send_item_event: {
                    GCUDCPE_ItemUploadPacket packet = (GCUDCPE_ItemUploadPacket) params[0];

                    int eventCode = packet.getEventCode();
                    // Event code 11 ends the upload with FAILED and 12 ends it with SUCCESS. Code
                    // 13 forwards the packet's progress value while the upload continues, and
                    // other codes are only logged.
                    switch (eventCode) {
                        case 11:
                            notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                            setState(new State_Ready());
                            break;
                        case 12:
                            notifySendUploadItemResult(FEResult.SUCCESS, uploadItem);
                            setState(new State_Ready());
                            break;
                        case 13:
                            int uploadProgress = packet.getUploadProgress();
                            notifySendUploadItemProgress(uploadProgress);
                            break;
                        default:
                            logger.e("handleEvent", event, "unexpected eventCode", eventCode);
                    }

                    return DONTCARE;
                }

                case send_item_rsp: {
                    GCUDCPR_ItemUploadPacket packet = (GCUDCPR_ItemUploadPacket) params[0];

                    int rspCode = packet.getRspCode();
                    int opCode = packet.getOpCode();

                    // Opcodes 0, 1, 11, 35, 51 and 52 are logged and dropped. Opcodes 31, 32 and
                    // 33 each first require a successful response code and a zero error code, and
                    // any failure ends the upload with FAILED. Opcode 36 forwards a processing
                    // progress value, and unlisted opcodes are dropped without a log.
                    switch (opCode) {
                        case 0:
                        case 1:
                        case 11:
                        case 35:
                        case 51:
                        case 52: {
                            logger.v("handleEvent", event, "ignoring", opCode);
                            break;
                        }
                        // Beyond the shared checks, the item type echoed by the device must match
                        // the item being sent. Then the first chunk goes out with sequence number
                        // 0, or the finish request if the item has no data.
                        case 31: {
                            if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                                logger.e("handleEvent", event, "rspCode", rspCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            int errorCode = packet.getError();

                            if (errorCode != 0) {
                                logger.e("handleEvent", event, "errorCode", errorCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            FEItemType actualItemType = packet.getItemType();
                            FEItemType expectedItemType = uploadItem.getItemType();
                            if (actualItemType != expectedItemType) {
                                logger.e("handleEvent", errorCode, "itemType mismatch actual=" + actualItemType,
                                        "expected=" + expectedItemType);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            // Resetting the poll count after a successful send restarts the
                            // 16-tick timeout from this point.
                            if (sendNextUploadChunk()) {
                                logger.i("handleEvent", event, "OK");
                                mPoller.resetPollCount();
                            } else {
                                logger.e("handleEvent", event, "sendNextUploadChunk FAILED");
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            }

                            break;
                        }
                        case 32: {
                            if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                                logger.e("handleEvent", event, "rspCode", rspCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            int errorCode = packet.getError();

                            if (errorCode != 0) {
                                logger.e("handleEvent", event, "errorCode", errorCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            // The device must acknowledge exactly the chunk in flight; any other
                            // number fails the whole upload, and no retry is made.
                            int actualSeqNumber = packet.getSeqNumber();
                            int expectedSeqNumber = chunkSequenceNumber;

                            if (actualSeqNumber != expectedSeqNumber) {
                                logger.e("handleEvent", errorCode, StringFormatter.format(actualSeqNumber,
                                        "sequence number mismatch actual="), "expected=" + chunkSequenceNumber);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            // the chunk we sent last time was accepted
                            chunkSequenceNumber++;
                            // The chunk's bytes are counted only now, so bytesSent gives
                            // sendNextUploadChunk the offset of the next chunk.
                            bytesSent += bytesSentInLastChunk;
                            bytesSentInLastChunk = 0;

                            // send next chunk
                            if (sendNextUploadChunk()) {
                                logger.i("handleEvent", event, "OK");
                                mPoller.resetPollCount();
                                // Progress is acknowledged bytes over total length. For 40 bytes,
                                // the acks of chunks 0, 1 and 2 give bytesSent 18, 36 and 40 and
                                // progress 45, 90 and 100; after the third ack sendNextUploadChunk
                                // finds nothing left and sends the finish request.
                                int progressPercent = (int) ((bytesSent * 100.0) / uploadItem.getUploadData().length);
                                notifySendUploadItemProgress(progressPercent);
                            } else {
                                logger.e("handleEvent", event, "sendNextUploadChunk FAILED");
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                            }

                            break;
                        }
                        // Ends the upload: after the same checks as opcode 31, including the item
                        // type match, listeners get SUCCESS and the helper goes idle.
                        case 33: {
                            if (!GCUDCPR_Packet.GCUDCP_RspCode.success(rspCode)) {
                                logger.e("handleEvent", event, "rspCode", rspCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            int errorCode = packet.getError();

                            if (errorCode != 0) {
                                logger.e("handleEvent", event, "errorCode", errorCode);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            FEItemType actualItemType = packet.getItemType();
                            FEItemType expectedItemType = uploadItem.getItemType();
                            if (actualItemType != expectedItemType) {
                                logger.e("handleEvent", errorCode, "itemType mismatch actual=" + actualItemType,
                                        "expected=" + expectedItemType);
                                notifySendUploadItemResult(FEResult.FAILED, uploadItem);
                                setState(new State_Ready());
                                return DONTCARE;
                            }

                            // ok -  we are done
                            notifySendUploadItemResult(FEResult.SUCCESS, uploadItem);
                            logger.i("handleEvent", event, "SUCCESS");
                            setState(new State_Ready());
                            break;
                        }
                        case 36: {
                            // The value passes through notifySendUploadItemProgress, which drops
                            // anything outside 0 to 100.
                            int processingProgress = packet.getProcessingProgress();
                            notifySendUploadItemProgress(processingProgress);
                            break;
                        }
                        default:
                            break;
                    }

                    return DONTCARE;
                }

                default:
                    break;
            }

            Logger.assert_(event.name());
            return unexpected(event);
        }

        /**
         * Sends whatever comes next from bytesSent: a chunk of at most 18 bytes tagged with
         * chunkSequenceNumber, or the finish request once every byte has been acknowledged. It
         * returns whether the write succeeded, and both callers end the upload with FAILED when it
         * returns false.
         */
        private boolean sendNextUploadChunk() {
            int bytesRemaining = uploadItem.getUploadData().length - bytesSent;

            // A negative remainder means bytesSent is past the end of the data, so the send fails
            // rather than copying out of range.
            if (bytesRemaining < 0) {
                logger.e("sendNextUploadChunk invalid bytesRemaining", bytesRemaining);
                return false;
            }

            if (bytesRemaining == 0) {

                if (sendFinishMessage(uploadItem)) {
                    logger.i("sendNextUploadChunk sendFinishMessage OK");
                    return true;
                } else {
                    logger.e("sendNextUploadChunk sendFinishMessage FAILED");
                    return false;
                }

            } else {

                // chunks carry at most 18 bytes
                bytesSentInLastChunk = Math.min(bytesRemaining, 18);

                // Copies the bytes from bytesSent up to, but not including, bytesSent plus the
                // chunk size; for 40 bytes the third chunk is bytes 36 to 39, four bytes in all.
                byte[] chunk = Arrays.copyOfRange(uploadItem.getUploadData(), bytesSent, bytesSent
                        + bytesSentInLastChunk);
                // The sequence number is handed to the encoder and is separate from the packet id
                // from nextPacketId that goes with the write.
                byte[] sendUploadDataPacketReqBytes = GCUDCPR_ItemUploadPacket.encodeSendChunkReq(
                        chunkSequenceNumber, chunk);
                return executeWriteCommand(sendUploadDataPacketReqBytes, Packet.Type.GCUDCPR_ItemUploadPacket,
                        nextPacketId()).success();

            }
        }

    }

    //
    // END States
    //

    public class MustLock {
        /**
         * The current state, read and replaced only while mustLock is held.
         */
        State state = new State_Ready();
        /**
         * Counter behind nextPacketId, shared by every write that carries a packet id.
         */
        int packetId = 0;
    }

    /**
     * Monitor for all access to the state and the packet id. Java monitors are reentrant, so
     * setState and nextPacketId can lock it again from inside handleEvent calls that already hold
     * it.
     */
    private final MustLock mustLock = new MustLock();

    /**
     * A CopyOnWriteArraySet lets listeners be added or removed from any thread without mustLock
     * and stores each listener once. It also lets the posted callbacks iterate a snapshot that
     * concurrent changes do not affect.
     */
    @SuppressWarnings("unchecked")
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Poll ticks enter the state machine under the same lock as every other event. The varargs
     * call boxes the long tick count into a Long, the type the states cast params[0] to.
     */
    private final Poller mPoller = new Poller(1000, "FEUserDataControlPointHelper") {
        @Override
        public void onPoll() {
            synchronized (mustLock) {
                long pollCountSec = mPoller.getPollCountSec();
                // Writes a trace line only on every fifth tick, which keeps verbose output short.
                if ((pollCountSec % 5L) == 0L) {
                    logger.v("onPoll");
                }
                mustLock.state.handleEvent(Event.poll, pollCountSec);
            }
        }
    };

    //
    // BEGIN FEUserDataControlPoint
    //

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }

    @Override
    public FEResult sendUserData(Weight weight, Integer age, GymConnUserData.FEGender gender, String name) {
        logger.i("sendUserData", weight, age, gender, name);
        synchronized (mustLock) {
            // Returns the Ready state's outcome, SUCCESS or UNABLE_TO_SEND, or BUSY from any other
            // state; the final result arrives later through onSendUserDataResult.
            return mustLock.state.handleEvent(Event.send_user_data_req, weight, age, gender, name);
        }
    }

    @Override
    public void cancelSendUserData() {
        logger.i("cancelUserDataUpload");
        synchronized (mustLock) {
            // Only State_SendingUserData acts on this, returning to Ready without notifying
            // listeners; other states ignore it.
            mustLock.state.handleEvent(Event.send_user_data_cancel);
        }
    }

    @Override
    public FEResult sendGetSupportedWorkouts() {
        logger.i("sendGetSupportedWorkouts");
        synchronized (mustLock) {
            // SUCCESS here means only that the request was written; the workouts arrive later
            // through onGetSupportedWorkoutsResult.
            return mustLock.state.handleEvent(Event.get_supported_workouts_req);
        }
    }

    @Override
    public FEResult sendGetIssues() {
        logger.i("sendGetIssues");
        synchronized (mustLock) {
            return mustLock.state.handleEvent(Event.get_issues_req);
        }
    }

    @Override
    public void cancelGetIssues() {
        logger.i("cancelGetAllIssues");
        synchronized (mustLock) {
            // Only State_GettingIssues acts on this, reporting USER_CANCELED with the issues
            // gathered so far.
            mustLock.state.handleEvent(Event.get_issues_cancel);
        }
    }

    @Override
    public FEResult sendUploadItem(FEUploadItem uploadItem) {
        logger.i("sendUploadItem", uploadItem);
        synchronized (mustLock) {
            // Writes the begin request from Ready; chunks follow only after the device's opcode 31
            // response passes its checks.
            return mustLock.state.handleEvent(Event.send_item_req, uploadItem);
        }
    }

    @Override
    public void cancelSendUploadItem() {
        logger.i("cancelUploadItem");
        synchronized (mustLock) {
            mustLock.state.handleEvent(Event.send_item_cancel);
        }
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();

        // Registers the capability after the base class has handled the connection.
        registerCapability(Capability.CapabilityType.FEUserDataControlPoint);
    }

    @Override
    public void onDeviceNotConnected() {
        super.onDeviceNotConnected();
        synchronized (mustLock) {
            // Any operation in progress ends with DEVICE_CONNECTION_LOST and the helper returns to
            // Ready; when it is already Ready, the event is ignored.
            mustLock.state.handleEvent(Event.on_app_disconnect);
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Routes each packet type to its event under mustLock; packet types not listed here are
        // dropped.
        switch (packet.getType()) {
            case GCUDCPR_UserDataInputPacket: {
                synchronized (mustLock) {
                    mustLock.state.handleEvent(Event.send_user_data_rsp, packet);
                    return;
                }
            }

            case GCUDCPR_RequestSupportedWorkoutPacket: {
                synchronized (mustLock) {
                    mustLock.state.handleEvent(Event.get_supported_workouts_rsp, packet);
                    return;
                }
            }

            case GCUDCPE_UserInfoInEffectPacket: {
                // Needs no state, so it takes no lock, and listeners are told whatever operation
                // is running.
                notifyUserDataInEffect();
                return;
            }

            case GCUDCPE_UploadIssuesPacket: {
                synchronized (mustLock) {
                    mustLock.state.handleEvent(Event.get_issues_rsp, packet);
                    return;
                }
            }

            case GCUDCPR_ItemUploadPacket: {
                synchronized (mustLock) {
                    mustLock.state.handleEvent(Event.send_item_rsp, packet);
                    return;
                }
            }

            case GCUDCPE_ItemUploadPacket: {
                synchronized (mustLock) {
                    mustLock.state.handleEvent(Event.send_item_event, packet);
                    return;
                }
            }

            default:
                break;
        }
    }

    //
    // END FEUserDataControlPoint
    //

    public void setState(State state) {
        // Also switches the log prefix and the poller: entering Ready stops it and entering any
        // other state restarts it, so each operation's timeout counts from its start.
        synchronized (mustLock) {
            logger.i("setState", mustLock.state, "to", state);
            mustLock.state = state;
            logger.setPrefix(state.toString());
            if (state.isReady()) {
                mPoller.stop();
            } else {
                mPoller.restart();
            }
        }
    }

    public int nextPacketId() {
        synchronized (mustLock) {
            // Wraps after 1000: at 1000 the call returns 1000 and leaves 1001, and the next call
            // resets the counter and returns 0, so ids run from 0 to 1000.
            if (mustLock.packetId > 1000) {
                mustLock.packetId = 0;
            }

            return mustLock.packetId++;
        }
    }

    /**
     * Send User Data.
     */
    public boolean sendUserDataReq(Weight weight, Integer age, GymConnUserData.FEGender gender, String languageCode) {
        // The encoder may split the data into several packets; an empty result counts as failure
        // and nothing is written.
        Collection<byte[]> userDataReqs = GCUDCPR_UserDataInputPacket.encodeRequest(weight, age, gender, languageCode);

        if (userDataReqs.isEmpty()) {
            logger.e("sendUserDataReq no packets");
            return false;
        } else {
            // Writes the packets in order and stops at the first failed write, so the packets
            // after it are not sent; these writes carry no packet id.
            for (byte[] userDataPacket : userDataReqs) {
                if (!executeWriteCommand(userDataPacket, Packet.Type.GCUDCPR_UserDataInputPacket).success()) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean sendGetSupportedWorkoutsReq() {
        logger.i("sendGetSupportedWorkoutsReq");
        byte[] getSupportedWorkoutsPacketReq = GCUDCPR_RequestSupportedWorkoutPacket.encodeReq();
        // Written without a packet id, unlike the issue and upload requests.
        return executeWriteCommand(getSupportedWorkoutsPacketReq, Packet.Type.GCUDCPR_RequestSupportedWorkoutPacket)
                .success();
    }

    public boolean sendGetAllIssuesReq() {
        logger.i("sendGetAllIssuesReq");
        byte[] getAllIssuesPacketReq = GCUDCPR_UploadIssuesPacket.encodeGetAllIssuesReq();
        return executeWriteCommand(getAllIssuesPacketReq, Packet.Type.GCUDCPR_UploadIssuesPacket, nextPacketId())
                .success();
    }

    public boolean sendCancelGetAllIssuesReq() {
        logger.i("sendCancelGetAllIssuesReq");
        byte[] cancelUploadIssuesReqBytes = GCUDCPR_UploadIssuesPacket.encodeCancelReq();
        return executeWriteCommand(cancelUploadIssuesReqBytes, Packet.Type.GCUDCPR_UploadIssuesPacket, nextPacketId())
                .success();
    }

    public boolean sendCancelUploadItemReq() {
        logger.i("sendCancelUploadItemReq");
        byte[] cancelItemUploadReq = GCUDCPR_ItemUploadPacket.encodeCancelReq();
        return executeWriteCommand(cancelItemUploadReq, Packet.Type.GCUDCPR_ItemUploadPacket, nextPacketId())
                .success();
    }

    /**
     * Sends the finish-upload request once all chunks of the item have been sent.
     */
    public boolean sendFinishMessage(FEUploadItem uploadItem) {
        logger.i("sendFinishMessage");
        // Called by sendNextUploadChunk once no bytes remain; the write's success decides whether
        // the upload keeps waiting or fails.
        byte[] finishUploadMessage = GCUDCPR_ItemUploadPacket.encodeFinishUploadReq(uploadItem);
        return executeWriteCommand(finishUploadMessage, Packet.Type.GCUDCPR_ItemUploadPacket, nextPacketId())
                .success();
    }

    public boolean sendGetUploadProcessingStatus() {
        logger.i("sendGetUploadProcessingStatus");
        // Called from State_UploadingItem on poll ticks that are multiples of 3.
        byte[] getUploadProcessingStatusReqBytes = GCUDCPR_ItemUploadPacket.encodeGetUploadProcessingStatusReq();
        return executeWriteCommand(getUploadProcessingStatusReqBytes, Packet.Type.GCUDCPR_ItemUploadPacket,
                nextPacketId()).success();
    }

    /**
     * Called from Ready with mustLock held; on success, Ready installs State_UploadingItem for the
     * same item.
     */
    public boolean sendBeginUploadReq(FEUploadItem uploadItem) {
        logger.i("sendBeginUploadReq", uploadItem);
        byte[] beginUploadRequestPacketBytes = GCUDCPR_ItemUploadPacket.encodeBeginUploadReq(uploadItem);
        return executeWriteCommand(beginUploadRequestPacketBytes, Packet.Type.GCUDCPR_ItemUploadPacket,
                nextPacketId()).success();
    }

    public void notifyGetSupportedWorkouts(final FEResult result, final FEVendor vendor, final List<Integer> workoutIds) {
        logger.i("notifyGetSupportedWorkouts", result, vendor);
        // Skips posting when nobody listens. Otherwise the listeners are called inside the
        // Runnable posted to mCallbackHandler rather than directly in this method.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetSupportedWorkoutsResult(result, vendor, workoutIds);
                }
            }
        });
    }

    /**
     * issueCount is the running total of collected issues, not the number one packet added.
     */
    public void notifyGetIssuesProgress(final int issueCount) {
        logger.i("notifyGetIssuesProgress", issueCount);
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetIssuesProgress(issueCount);
                }
            }
        });
    }

    public void notifyGetIssuesResult(final FEResult result, final Collection<FEUploadItemIssue> issues) {
        // issues is the requesting state's own list, passed on as it is; setState to Ready follows
        // every call, so that list receives no further issues.
        logger.i("notifyGetIssuesResult", result, issues.size());
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetIssuesResult(result, issues);
                }
            }
        });
    }

    private void notifyUserDataInEffect() {
        logger.i("notifyUserDataInEffect");
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onUserDataInEffect();
                }
            }
        });
    }

    /**
     * Called with SUCCESS, FAILED, REJECTED, TIMEOUT or DEVICE_CONNECTION_LOST; a user cancel of
     * user data never comes through here.
     */
    public void notifySendUserDataResult(final FEResult result) {
        logger.i("notifySendUserDataResult", result);
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUserDataResult(result);
                }
            }
        });
    }

    public void notifySendUploadItemProgress(final int progressPercent) {
        // Drops values outside 0 to 100 with an error log, which applies to the computed chunk
        // percentage and to progress reported by the device alike.
        if (progressPercent < 0 || progressPercent > 100) {
            logger.e("notifySendUploadItemProgress invalid progressPercent", progressPercent);
            return;
        }

        logger.v("notifySendUploadItemProgress", progressPercent);
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUploadItemProgress(progressPercent);
                }
            }
        });
    }

    /**
     * Every upload outcome ends here with the original item, so listeners can match the result to
     * its upload.
     */
    public void notifySendUploadItemResult(final FEResult result, final FEUploadItem uploadItem) {
        logger.i("notifySendUploadItemResult", result, uploadItem);
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSendUploadItemResult(result, uploadItem);
                }
            }
        });
    }

}
