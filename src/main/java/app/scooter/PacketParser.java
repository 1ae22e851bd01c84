/*
 * Parses one packet from the front of the controller's hex-text receive buffer and applies it to
 * the shared ScooterController. Readings go into its fields, state changes go through setRunState,
 * setCommandState, setSubCommandState and setError, and some events reach the listener. Each run
 * handles at most one packet or one stray byte, removes what it consumed, and then hands the
 * controller's keepReading flag to continueReading. When the link is not ready or the packet is
 * incomplete, it clears keepReading and returns without consuming anything. A start notice on the
 * new protocol schedules the three probe tasks and ResumeStateTask on a Handler.
 */
package app.scooter;

import android.os.Handler;

/**
 * 수신 버퍼 앞쪽의 패킷 하나를 파싱해 명령 코드별로 처리합니다.
 * 패킷은 "55" + 명령 코드(1바이트) + 데이터 길이(1바이트) + 데이터로 이루어진 16진 문자열입니다.
 */
public final class PacketParser implements Runnable {
    /**
     * Shared controller whose buffer, flags and readings this parser reads and writes;
     * ResumeStateTask also reaches the controller through this field.
     */
    public final ScooterController c;

    public PacketParser(ScooterController controller) {
        this.c = controller;
    }

    @Override
    public void run() {
        // Without an adapter, an output stream, a buffer and active receiving there is nothing to
        // parse, so reading is switched off and continueReading is not called.
        if (c.bluetoothAdapter == null || c.outputStream == null || c.receiveBuffer == null || !c.receiving) {
            c.keepReading = false;
            return;
        }
        // Eight hex characters cover the six-character header plus one payload byte, and a shorter
        // buffer waits for more data; even a zero-length packet stays unhandled until two more
        // characters arrive.
        if (c.receiveBuffer.length() < 8) {
            c.keepReading = false;
            return;
        }
        // Every packet starts with the byte 55; anything else is dropped one byte at a time below
        // until the buffer lines up on a header again.
        if (c.receiveBuffer.substring(0, 2).equals("55")) {
            String command = c.receiveBuffer.substring(2, 4);
            // The length byte counts payload bytes of two hex characters each, so length 0a (10)
            // needs 6 + 20 = 26 buffered characters. Characters that are not hex make parseInt
            // throw NumberFormatException, which is not caught here.
            int payloadLength = Integer.parseInt(c.receiveBuffer.substring(4, 6), 16);
            if (c.receiveBuffer.length() < payloadLength * 2 + 6) {
                c.keepReading = false;
                return;
            }
            String payload = c.receiveBuffer.substring(6, payloadLength * 2 + 6);
            // Commands are matched as lowercase hex text, so an uppercase code such as 1D falls
            // through to default and is only discarded.
            switch (command) {
                case "05":
                    // Error reports count only on the new protocol with a one-byte payload;
                    // otherwise the packet is discarded without touching state.
                    if (payload == null || payloadLength != 1 || !c.isNewProtocol()) {
                        break;
                    }
                    // Codes not listed, such as 04 or 08, become UNKNOWN_ERROR; every accepted
                    // report then forces the ERROR run state.
                    switch (payload) {
                        case "01":
                            c.setError(ScooterController.ErrorCode.SPEED_ABNORMAL);
                            break;
                        case "02":
                            c.setError(ScooterController.ErrorCode.CONTROLLER_BROKEN);
                            break;
                        case "03":
                            c.setError(ScooterController.ErrorCode.SPEED_SUDDENLY_HIGH);
                            break;
                        case "05":
                            c.setError(ScooterController.ErrorCode.CONTROLLER_CURRENT_OVER);
                            break;
                        case "06":
                            c.setError(ScooterController.ErrorCode.INCLINE_ABNORMAL);
                            break;
                        case "07":
                            c.setError(ScooterController.ErrorCode.INCLINE_OUTOFRANGE);
                            break;
                        case "11":
                            c.setError(ScooterController.ErrorCode.CURRENT_HIGH);
                            break;
                        case "12":
                            c.setError(ScooterController.ErrorCode.VOLTAGE_HIGH);
                            break;
                        case "13":
                            c.setError(ScooterController.ErrorCode.TEMPERATURE_HIGH);
                            break;
                        case "14":
                            c.setError(ScooterController.ErrorCode.VOLTAGE_LOW);
                            break;
                        case "15":
                            c.setError(ScooterController.ErrorCode.TEMPERATURE_NO_SENSOR_SIGNAL);
                            break;
                        case "16":
                            c.setError(ScooterController.ErrorCode.COMMUNICATION_ERROR);
                            break;
                        case "17":
                            c.setError(ScooterController.ErrorCode.OVERFLOW);
                            break;
                        default:
                            c.setError(ScooterController.ErrorCode.UNKNOWN_ERROR);
                            break;
                    }
                    c.setRunState(ScooterController.RunState.ERROR);
                    break;
                case "1d":
                    // Payload size must match the active protocol: 7 or 9 bytes for legacy, 10 or
                    // 12 for the new one. The trailing bytes of the longer variants are not read.
                    if (payload == null || (c.isLegacyProtocol() && payloadLength != 7 && payloadLength != 9) || (c.isNewProtocol() && payloadLength != 10 && payloadLength != 12)) {
                        break;
                    }
                    // In the new protocol, speed sits in bytes 6 and 7 as whole units plus
                    // hundredths, so 05 32 gives 5 + 50/100 = 5.5. Byte 8 is the grade level used
                    // by TripTickTask and byte 9 the status flag. This branch does not notify the
                    // listener.
                    if (c.isNewProtocol()) {
                        c.speed = Integer.parseInt(payload.substring(12, 14), 16) + (Integer.parseInt(payload.substring(14, 16), 16) * 1.0 / 100.0);
                        c.gradeLevel = Integer.parseInt(payload.substring(16, 18), 16);
                        c.statusFlag = Integer.parseInt(payload.substring(18, 20), 16);
                    }
                    if (c.isLegacyProtocol()) {
                        // The legacy layout starts at byte 0: speed as whole units plus
                        // hundredths, then cruise mode, status flag and a direction byte.
                        c.speed = Integer.parseInt(payload.substring(0, 2), 16) + (Integer.parseInt(payload.substring(2, 4), 16) * 1.0 / 100.0);
                        c.cruiseMode = Integer.parseInt(payload.substring(4, 6), 16);
                        c.statusFlag = Integer.parseInt(payload.substring(6, 8), 16);
                        Integer direction = Integer.parseInt(payload.substring(8, 10), 16);
                        // The direction byte drives pause and resume. An unchanged positive value
                        // resumes a PAUSED run, a change from 0 to positive resumes, and a change
                        // from positive to 0 pauses a RUNNING run. The stored previous value is
                        // updated only on a change.
                        if (direction.equals(c.previousDirection)) {
                            if (c.getRunState() == ScooterController.RunState.PAUSED && direction > 0) {
                                c.setRunState(ScooterController.RunState.RUNNING);
                            }
                        } else {
                            if (c.getRunState() == ScooterController.RunState.PAUSED && c.previousDirection == 0 && direction > 0) {
                                c.setRunState(ScooterController.RunState.RUNNING);
                            }
                            if (c.getRunState() == ScooterController.RunState.RUNNING && c.previousDirection > 0 && direction == 0) {
                                c.setRunState(ScooterController.RunState.PAUSED);
                            }
                            c.previousDirection = direction;
                        }
                        // Mileage is bytes 5 and 6, big-endian; for example, 01 2c gives 1 * 256 +
                        // 44 = 300.
                        c.mileage = Integer.parseInt(payload.substring(10, 12), 16) * 0x100 + Integer.parseInt(payload.substring(12, 14), 16);
                        c.listener.onDataUpdated();
                    }
                    break;
                case "09":
                    if (payload == null || payloadLength != 1) {
                        break;
                    }
                    // Payload 01 is a start notice. On the new protocol it posts the three probe
                    // tasks at 1, 2 and 3 seconds and ResumeStateTask at 3.6 seconds. new
                    // Handler() binds to the looper of the thread running this parser, so that
                    // thread needs one.
                    if (payload.equals("01")) {
                        if (c.isNewProtocol()) {
                            new Handler().postDelayed(new FirstProbeTask(this), 1000L);
                            new Handler().postDelayed(new SecondProbeTask(this), 2000L);
                            new Handler().postDelayed(new ThirdProbeTask(this), 3000L);
                            new Handler().postDelayed(new ResumeStateTask(this), 3600L);
                        }
                    } else if (payload.equals("00")) {
                        if (c.isNewProtocol() && c.runState == ScooterController.RunState.RUNNING) {
                            c.setRunState(ScooterController.RunState.PAUSED);
                            c.listener.onRunningEnded();
                        }
                    } else if (payload.equals("02")) {
                        if (c.isNewProtocol()) {
                            c.sendCommand("55080100");
                            c.setRunState(ScooterController.RunState.STOPPED);
                            c.listener.onStopped();
                        }
                    }
                    break;
                case "0b":
                    if (payload == null || payloadLength != 1) {
                        break;
                    }
                    // 00 enters SAFETY from any state, and 01 leaves SAFETY for RECOVERY_OR_WARMUP
                    // but is ignored in other states. Any other value enters SAFETY and also
                    // records UNKNOWN_ERROR.
                    if (payload.equals("00")) {
                        c.setRunState(ScooterController.RunState.SAFETY);
                    } else if (payload.equals("01")) {
                        if (c.getRunState() == ScooterController.RunState.SAFETY) {
                            c.setRunState(ScooterController.RunState.RECOVERY_OR_WARMUP);
                        }
                    } else {
                        c.setRunState(ScooterController.RunState.SAFETY);
                        c.setError(ScooterController.ErrorCode.UNKNOWN_ERROR);
                    }
                    break;
                case "0c":
                    if (payload == null || payloadLength != 1) {
                        break;
                    }
                    // confirmed ends up true only for payload 00 or 01, and false for any other
                    // byte.
                    c.confirmed = true;
                    if (!payload.equals("00") && !payload.equals("01")) {
                        c.confirmed = false;
                    }
                    break;
                case "bb":
                    if (payload == null || payloadLength != 1) {
                        break;
                    }
                    // Assist levels 0 to 2 set assistReady. Any other byte clears it and leaves
                    // the previous assistLevel in place, which makes TripTickTask fall back to
                    // level 9 and add no cost.
                    c.assistReady = true;
                    if (payload.equals("00")) {
                        c.assistLevel = 0;
                    } else if (payload.equals("01")) {
                        c.assistLevel = 1;
                    } else if (payload.equals("02")) {
                        c.assistLevel = 2;
                    } else {
                        c.assistReady = false;
                    }
                    break;
                case "c0":
                    if (payload == null || payloadLength != 2) {
                        break;
                    }
                    // In an acknowledgement packet, the first byte names the command being
                    // answered and the second is its status; c1 means accepted, and any other
                    // status records PROTOCOL_NO_RESPONSE.
                    String targetCommand = payload.substring(0, 2);
                    String status = payload.substring(2, 4);
                    // Accepted acknowledgements advance the command and sub-command states only
                    // while the run state is WAIT; an unlisted command byte is treated as no
                    // response.
                    switch (targetCommand) {
                        case "01":
                            if (status.equals("c1")) {
                                if (c.runState == ScooterController.RunState.WAIT) {
                                    c.setCommandState(ScooterController.CommandState.SENDUSERDATAed);
                                    c.setSubCommandState(ScooterController.SubCommandState.SENDUSERDATAed);
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        case "08":
                            if (status.equals("c1")) {
                                if (c.runState == ScooterController.RunState.WAIT) {
                                    c.setSubCommandState(ScooterController.SubCommandState.SENDENABLEKEYed);
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        case "0f":
                            if (status.equals("c1")) {
                                if (c.runState == ScooterController.RunState.WAIT) {
                                    c.setSubCommandState(ScooterController.SubCommandState.SETTGSPEEDed);
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        case "11":
                            if (status.equals("c1")) {
                                if (c.runState == ScooterController.RunState.WAIT) {
                                    c.setCommandState(ScooterController.CommandState.SETTGLEVELed);
                                    c.setSubCommandState(ScooterController.SubCommandState.SETTGINCLINEed);
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        case "15":
                            if (status.equals("c1")) {
                                if (c.runState == ScooterController.RunState.WAIT) {
                                    c.setCommandState(ScooterController.CommandState.SETMODEed);
                                    c.setSubCommandState(ScooterController.SubCommandState.SETMODEed);
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        case "0a":
                            if (status.equals("c1")) {
                                // The reset acknowledgement checks run in order. The first turns
                                // WAIT states into RESETed, which makes the STARTed check below
                                // false for the same packet. A STARTed command instead moves the
                                // run to PAUSED, and a STOPPED run returns fully to WAIT.
                                if (c.runState == ScooterController.RunState.WAIT && (c.commandState == ScooterController.CommandState.WAIT || c.subCommandState == ScooterController.SubCommandState.WAIT)) {
                                    c.setCommandState(ScooterController.CommandState.RESETed);
                                    c.setSubCommandState(ScooterController.SubCommandState.RESETed);
                                }
                                if (c.runState == ScooterController.RunState.WAIT && (c.commandState == ScooterController.CommandState.STARTed || c.subCommandState == ScooterController.SubCommandState.STARTed)) {
                                    c.setRunState(ScooterController.RunState.PAUSED);
                                }
                                if (c.runState == ScooterController.RunState.STOPPED) {
                                    c.setRunState(ScooterController.RunState.WAIT);
                                    c.setCommandState(ScooterController.CommandState.WAIT);
                                    c.setSubCommandState(ScooterController.SubCommandState.WAIT);
                                    // This break only leaves the inner switch, the same as
                                    // reaching the break after the else.
                                    break;
                                }
                            } else {
                                c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            }
                            break;
                        default:
                            c.setError(ScooterController.ErrorCode.PROTOCOL_NO_RESPONSE);
                            break;
                    }
                    break;
                case "25":
                    if (payload == null || payloadLength != 1) {
                        break;
                    }
                    // Speed bytes are used only after a valid assist level has arrived.
                    // pendingUpdate is cleared first, so only a legacy value, kept in cachedSpeed,
                    // leaves it set; the new protocol stores speedValue directly.
                    if (c.assistReady) {
                        c.pendingUpdate = false;
                        if (c.isNewProtocol()) {
                            c.speedValue = Integer.parseInt(payload, 16);
                        } else if (c.isLegacyProtocol()) {
                            c.cachedSpeed = Integer.parseInt(payload, 16);
                            c.pendingUpdate = true;
                        }
                    }
                    break;
                case "1f":
                    if (payload == null || payloadLength != 4 || !c.isNewProtocol()) {
                        break;
                    }
                    // Voltage is byte 0 plus byte 1 as hundredths, so 18 32 gives 24 + 50/100 =
                    // 24.5.
                    int cellMajor = Integer.parseInt(payload.substring(0, 2), 16);
                    int cellMinor = Integer.parseInt(payload.substring(2, 4), 16);
                    // 나머지 두 바이트는 파싱만 하고 값은 쓰지 않습니다.
                    Integer.parseInt(payload.substring(4, 6), 16);
                    Integer.parseInt(payload.substring(6, 8), 16);
                    c.voltage = (double) cellMajor + cellMinor / 100.0;
                    // voltageKnown marks that the voltage field now holds a reading; no listener
                    // callback is made here.
                    c.voltageKnown = true;
                    break;
                // Unknown commands are still consumed below as whole packets.
                default:
                    break;
            }
            // The full packet is removed even when a check above rejected it, so a complete but
            // unusable packet cannot block the buffer; for example, a one-byte payload removes 8
            // characters.
            c.receiveBuffer.delete(0, payloadLength * 2 + 6);
        } else {
            // Without a 55 header, one byte (two characters) is dropped, and the next run tries
            // again from there.
            c.receiveBuffer.delete(0, 2);
        }

        // This is reached only after something was consumed, since the early returns above skip
        // it; the current keepReading value is handed on.
        c.continueReading(c.keepReading);
    }
}
