/*
 * Queues FTMS control point requests to a treadmill over BLE and matches the responses read back
 * to the request that is waiting for them. Op codes fall into four categories: control,
 * start/stop, display and session sport control. Each category has its own FIFO queue, its own
 * current-command slot and its own Timer, so at most one request per category is in flight.
 * sendControlCommand enqueues a request, and the head of a queue is sent only when its category is
 * idle; on sending, the command moves from the queue into the slot. responseReceived clears the
 * slot, cancels the timer, sends the next queued command and reports the result, and a 5 s timeout
 * does the same with error 110; queue and slot changes are made while holding that queue's list as
 * the lock.
 */
package com.cynovia.privitix.ftms.pilot

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import ble.central.BlePeripheral
import com.cynovia.privitix.DCError
import com.cynovia.privitix.ftms.core.DCControlPointOpCodes
import com.cynovia.privitix.ftms.core.DCControlPointRequestCodes
import com.cynovia.privitix.ftms.core.DCControlPointResultCodes
import com.cynovia.privitix.ftms.core.deconstructValue
import java.util.Timer
import java.util.TimerTask

/**
 * Takes the characteristic that requests are written to and the peripheral whose connection state,
 * GATT writer and device carry the writes.
 */
class DCFTMSControlPointHandler(
    private val ftmsWriteCharacteristics: BluetoothGattCharacteristic,
    private val adBlePeripheral: BlePeripheral
) {
    /**
     * Command of each category that has been sent and is waiting for its response or timeout; null
     * means the category is idle and a newly enqueued command can go out at once.
     */
    var startStopCommand: DCFTMSCommand? = null
    var sessionPilotedDataCommand: DCFTMSCommand? = null
    var displayCommand: DCFTMSCommand? = null
    var ftmsControlCommand: DCFTMSCommand? = null
    /**
     * Pending commands per category, oldest first; a command leaves its queue at the moment it is
     * sent, so it is never both queued and current.
     */
    val startStopCommands = mutableListOf<DCFTMSCommand>()
    val sessionPilotedDataCommands = mutableListOf<DCFTMSCommand>()
    val displayCommands = mutableListOf<DCFTMSCommand>()
    val ftmsControlCommands = mutableListOf<DCFTMSCommand>()
    /**
     * One timeout timer per category; a cancelled Timer cannot schedule again, so
     * launchCorrespondingTimer puts a new instance in these fields on every send.
     */
    var startStopTimer = Timer()
    var sessionPilotedTimer = Timer()
    var displayCommandsTimer = Timer()
    var ftmsControlCommandsTimer = Timer()

    /**
     * Receives bytes read back from the control point with the GATT status of the operation. A
     * response is the RESPONSE op code, then the request op code, then the result code: for
     * example [RESPONSE, START_RESUME, SUCCESS] completes the current start/stop command. Bytes
     * past the third are not read here.
     */
    fun responseReceived(response: ByteArray, gattError: Int) {
        // An empty payload touches no command, so the current one can still end through its
        // timeout.
        if (response.isEmpty()) {
            return
        } else if (response.size >= 3
            && response[0] == DCControlPointOpCodes.RESPONSE.opCode.toByte()
            && gattError == 0
        ) {
            val currentOpCode = findMatchingControlPointOpCode(response[1])
            val resultValue = findMatchingResultCode(response[2])
            if (currentOpCode.hasResultCodes()) {
                currentOpCode.returnedData.size
            }
            handleResponse(currentOpCode, resultValue)
        } else {
            // Any other payload is read as a failed write whose first byte is the request op code;
            // with a non-zero GATT status the current command of that category gets error 111.
            // This path neither clears the slot nor cancels the timer, and with a zero status it
            // does nothing.
            val currentOpCode = findMatchingControlPointOpCode(response[0])
            if (gattError != 0) {
                chooseCurrentCommand(currentOpCode)?.onError?.invoke(
                    DCError(
                        111,
                        "Gatt Error occurred --> BluetoothGatt code : $gattError"
                    )
                )
            }
        }
    }

    /**
     * Maps an op code to its category's in-flight command; the four category tests cover every op
     * code, so null means only that the category is idle.
     */
    private fun chooseCurrentCommand(forOpCode: DCControlPointOpCodes): DCFTMSCommand? {
        return if (forOpCode.isControlCmd()) {
            ftmsControlCommand
        } else if (forOpCode.isStartStopCmd()) {
            startStopCommand
        } else if (forOpCode.isSessionDisplayCmd()) {
            displayCommand
        } else if (forOpCode.isSessionSportControlCmd()) {
            sessionPilotedDataCommand
        } else {
            null
        }
    }

    // Communication with treadmill

    /**
     * send control point command to the treadmill
     */
    fun sendControlCommand(
        dcControlPointOpCodes: DCControlPointOpCodes,
        onSuccess: (Unit) -> Unit = {},
        onError: (DCError) -> Unit = {},
        vararg requestParam: Double,
    ) {
        // create new command
        val newCommand =
            DCFTMSCommand(dcControlPointOpCodes, requestParam, onSuccess, onError)
        // add it to the queue
        addNewFTMSCommand(listToUse = newCommand.chooseCommandQueue(), newCommand = newCommand)
    }

    /**
     * Private Methods
     */

    // Request handling

    private fun addNewFTMSCommand(listToUse: MutableList<DCFTMSCommand>, newCommand: DCFTMSCommand) {
        synchronized(listToUse) {
            // The add, the size check and the idle check run under the same lock, so two callers
            // cannot both send. Size 1 means the queue was empty before this add; if the category
            // is busy, the command waits until the current one's response or timeout calls
            // sendFirstCommandIfAny.
            listToUse.add(newCommand)
            // send command if this is the first one in the queue and none of its category is in flight
            if (newCommand.chooseCommandQueue().size == 1 && chooseCurrentCommand(newCommand.requestOpCodes) == null) {
                sendFirstCommandIfAny(newCommand.chooseCommandQueue())
            }
        }
    }

    /**
     * Sends the head of a queue and makes it the current command of its category. Called on
     * enqueue when none of the category is in flight, and on the response or timeout of the current
     * command, so each response or timeout moves its queue forward by one.
     */
    fun sendFirstCommandIfAny(listToUse: MutableList<DCFTMSCommand>) {
        synchronized(listToUse) {
            // send command
            if (listToUse.isNotEmpty()) {
                // sendCommand must run before removeAt, because initTimeout arms the timer only
                // while the command is still found in its queue; removing it first would leave the
                // command with no timeout.
                sendCommand(listToUse[0])
                initNextCommandVar(listToUse = listToUse)
                listToUse.removeAt(0)
            }
        }
    }

    /**
     * Every request holds at least the op code byte, so a connected peripheral with a writer and a
     * device always gets at least one slice.
     */
    @SuppressLint("MissingPermission")
    private fun sendCommand(command: DCFTMSCommand) {
        val request = constructRequest(command.requestOpCodes, *command.requestParams)
        if (adBlePeripheral.state == BluetoothProfile.STATE_CONNECTED) {
            val gattWriter = adBlePeripheral.bleService
            val device = adBlePeripheral.device
            if (gattWriter != null && device != null) {
                // write the request in chunks of 20 bytes, only the last chunk carries a callback
                var start = 0
                while (true) {
                    // end is clamped to the request size: a 45-byte request gives slices [0,20),
                    // [20,40) and [40,45), and a request of 20 bytes or fewer is one slice, sent
                    // as the last one with the callback.
                    val end = if (start + 20 <= request.size) start + 20 else request.size
                    val chunk = request.copyOfRange(start, end)
                    // Stops queuing slices as soon as the peripheral is no longer connected.
                    if (adBlePeripheral.state != BluetoothProfile.STATE_CONNECTED) {
                        break
                    }
                    if (end >= request.size) {
                        gattWriter.commandQueue.offer(
                            gattWriter.WriteCommand(device, ftmsWriteCharacteristics, chunk) {}
                        )
                        gattWriter.processCommands()
                        break
                    }
                    gattWriter.commandQueue.offer(
                        gattWriter.WriteCommand(device, ftmsWriteCharacteristics, chunk, null)
                    )
                    gattWriter.processCommands()
                    start += 20
                }
            }
        }
        // The timeout is armed even when the peripheral is not connected or has no
        // writer or device, so the caller still gets error 110 after SEND_TIMEOUT.
        initTimeout(command = command)
    }

    /**
     * Layout: the op code byte, then a request code byte for STOP, PAUSE and TARGET_SPIN_DOWN,
     * then one field per sentData entry. Parameters are encoded only when their count equals
     * sentData.size; otherwise they are dropped and the request carries only the op code and any
     * request code.
     */
    private fun constructRequest(forOpCode: DCControlPointOpCodes, vararg requestParams: Double): ByteArray {
        val request = mutableListOf<Byte>()
        request.add(forOpCode.opCode.toByte())
        if (forOpCode.hasRequestCodes()) {
            request.add(forOpCode.getAssociatedRequestCode().resultCode.toByte())
        }
        if (requestParams.isNotEmpty() && requestParams.size == forOpCode.sentData.size) {
            forOpCode.sentData.forEachIndexed { index, dataType ->
                val value = requestParams[index] / (dataType.multiplier * dataType.normalizeMultiplier)
                request.addAll(value.toLong().toUInt().deconstructValue(dataType.byteSize))
            }
        }
        return request.toByteArray()
    }

    /**
     * Called while listToUse[0] is the command just sent, so that command becomes current in the
     * matching category; the lists are compared with ==, which compares their contents.
     */
    private fun initNextCommandVar(listToUse: MutableList<DCFTMSCommand>) {
        if (listToUse == ftmsControlCommands) {
            ftmsControlCommand = listToUse[0]
        } else if (listToUse == startStopCommands) {
            startStopCommand = listToUse[0]
        } else if (listToUse == displayCommands) {
            displayCommand = listToUse[0]
        } else if (listToUse == sessionPilotedDataCommands) {
            sessionPilotedDataCommand = listToUse[0]
        }
    }

    /**
     * Picks the category by queue membership, which holds only because sendFirstCommandIfAny
     * removes the command after sending. launchCorrespondingTimer checks membership again, so a
     * command found in no queue gets no timer.
     */
    private fun initTimeout(command: DCFTMSCommand) {
        if (startStopCommands.contains(command)) {
            launchCorrespondingTimer(
                command = command,
                inList = startStopCommands,
                timerToUse = startStopTimer,
                delay = SEND_TIMEOUT
            )
        } else if (sessionPilotedDataCommands.contains(command)) {
            launchCorrespondingTimer(
                command = command,
                inList = sessionPilotedDataCommands,
                timerToUse = sessionPilotedTimer,
                delay = SEND_TIMEOUT
            )
        } else if (displayCommands.contains(command)) {
            launchCorrespondingTimer(
                command = command,
                inList = displayCommands,
                timerToUse = displayCommandsTimer,
                delay = SEND_TIMEOUT
            )
        } else {
            launchCorrespondingTimer(
                command = command,
                inList = ftmsControlCommands,
                timerToUse = ftmsControlCommandsTimer,
                delay = SEND_TIMEOUT
            )
        }
    }

    private fun launchCorrespondingTimer(
        command: DCFTMSCommand,
        inList: MutableList<DCFTMSCommand>,
        timerToUse: Timer,
        delay: Long
    ) {
        // Cancels the category's previous timer, whose command has already left the slot by the
        // time a new send happens, and installs a fresh Timer in the matching field. Timers
        // compare by identity, so exactly one branch matches.
        if (inList.contains(command)) {
            var newTimer: Timer? = null
            timerToUse.cancel()
            timerToUse.purge()
            if (timerToUse == startStopTimer) {
                newTimer = Timer()
                startStopTimer = newTimer
            }
            if (timerToUse == ftmsControlCommandsTimer) {
                newTimer = Timer()
                ftmsControlCommandsTimer = newTimer
            }
            if (timerToUse == displayCommandsTimer) {
                newTimer = Timer()
                displayCommandsTimer = newTimer
            }
            if (timerToUse == sessionPilotedTimer) {
                newTimer = Timer()
                sessionPilotedTimer = newTimer
            }
            newTimer?.schedule(
                object : TimerTask() {
                    // Runs on the timer's own thread after SEND_TIMEOUT.
                    override fun run() {
                        val queue = command.chooseCommandQueue()
                        val timedOut = synchronized(queue) {
                            // Identity check: if the response already arrived, or another command
                            // is current now, this timer is stale and does nothing.
                            val isCurrent = chooseCurrentCommand(command.requestOpCodes) === command
                            if (isCurrent) {
                                // The slot is cleared before sending so that the next queued
                                // command is accepted as the new current one.
                                clearCurrentCommand(command.requestOpCodes)
                                if (queue.isNotEmpty()) {
                                    sendFirstCommandIfAny(queue)
                                }
                            }
                            isCurrent
                        }
                        // The error is reported after the lock is released, so the caller's
                        // callback does not run while this queue is locked.
                        if (timedOut) {
                            command.onError(
                                DCError(
                                    110,
                                    "FTMS command timeout"
                                )
                            )
                        }
                        this.cancel()
                    }
                },
                delay
            )
        }
    }

    private fun DCFTMSCommand.chooseCommandQueue(): MutableList<DCFTMSCommand> {
        return chooseCommandQueue(forOpCodes = this.requestOpCodes)
    }

    /**
     * Same category split as chooseCurrentCommand, with control op codes reaching the final
     * branch.
     */
    private fun chooseCommandQueue(forOpCodes: DCControlPointOpCodes): MutableList<DCFTMSCommand> {
        return if (forOpCodes.isStartStopCmd()) {
            startStopCommands
        } else if (forOpCodes.isSessionDisplayCmd()) {
            displayCommands
        } else if (forOpCodes.isSessionSportControlCmd()) {
            sessionPilotedDataCommands
        } else {
            ftmsControlCommands
        }
    }

    /**
     * Returns whichever Timer the field holds now; the next send replaces it.
     */
    private fun chooseTimer(command: DCFTMSCommand): Timer {
        val forOpCode = command.requestOpCodes
        return if (forOpCode.isStartStopCmd()) {
            startStopTimer
        } else if (forOpCode.isSessionDisplayCmd()) {
            displayCommandsTimer
        } else if (forOpCode.isSessionSportControlCmd()) {
            sessionPilotedTimer
        } else {
            ftmsControlCommandsTimer
        }
    }

    // Response handling

    private fun handleResponse(
        resultCommand: DCControlPointOpCodes,
        resultValue: DCControlPointResultCodes
    ) {
        // The current command is the one most recently sent from this category. It is cleared
        // here once its response arrives.
        val queue = chooseCommandQueue(resultCommand)
        // The timer is cancelled before sendFirstCommandIfAny, because the next send replaces the
        // timer field and a later chooseTimer call would cancel the new command's timeout. A
        // response with no current command, such as one arriving after the timeout, yields null
        // and is dropped.
        val currentCommand: DCFTMSCommand? = synchronized(queue) {
            chooseCurrentCommand(resultCommand)?.also { command ->
                // stop timer

                chooseTimer(command = command).cancel()
                chooseTimer(command = command).purge()
                clearCurrentCommand(resultCommand)
                // send next command if any
                sendFirstCommandIfAny(queue)
            }
        }
        // The caller's callbacks run after the queue lock is released.
        if (currentCommand != null) {
            // send completion state
            handleResponse(currentCommand, resultValue)
        }
    }

    /**
     * The final branch covers every sport-control op code, matching chooseCurrentCommand.
     */
    private fun clearCurrentCommand(forOpCode: DCControlPointOpCodes) {
        if (forOpCode.isControlCmd()) {
            ftmsControlCommand = null
        } else if (forOpCode.isStartStopCmd()) {
            startStopCommand = null
        } else if (forOpCode.isSessionDisplayCmd()) {
            displayCommand = null
        } else {
            sessionPilotedDataCommand = null
        }
    }

    /**
     * handle control point result after current request is sent
     */
    private fun handleResponse(
        command: DCFTMSCommand,
        resultValue: DCControlPointResultCodes
    ) {
        // Only SUCCESS reaches onSuccess; every other result, including an unrecognized byte
        // mapped to FUTURE, reaches onError with its own DCError code.
        when (resultValue) {
            DCControlPointResultCodes.SUCCESS -> {
                command.onSuccess(Unit)
            }

            DCControlPointResultCodes.CONTROL_NOT_PERMITTED -> {
                command.onError(
                    DCError(
                        107,
                        "FTMS command rejected, permission error"
                    )
                )
            }

            DCControlPointResultCodes.INVALID_PARAMETER -> {
                command.onError(DCError(102, "FTMS command rejected wrong parameter"))
            }

            DCControlPointResultCodes.OPERATION_FAILED -> {
                command.onError(
                    DCError(
                        109,
                        "FTMS command rejected something went wrong"
                    )
                )
            }

            DCControlPointResultCodes.NOT_SUPPORTED -> {
                command.onError(
                    DCError(
                        108,
                        "FTMS command rejected op code not supported by device"
                    )
                )
            }

            else -> {
                command.onError(DCError(105, "FTMS command rejected"))
            }
        }
    }

    /**
     * An unknown byte falls back to RESET, a control op code, so it is routed to the control
     * category.
     */
    private fun findMatchingControlPointOpCode(value: Byte): DCControlPointOpCodes {
        return DCControlPointOpCodes.values().firstOrNull { it.opCode.toByte() == value }
            ?: DCControlPointOpCodes.RESET
    }

    /**
     * Unknown result bytes become FUTURE, which handleResponse reports as error 105.
     */
    private fun findMatchingResultCode(value: Byte): DCControlPointResultCodes {
        return DCControlPointResultCodes.values().firstOrNull { it.resultCode.toByte() == value }
            ?: DCControlPointResultCodes.FUTURE
    }

    /**
     * constructRequest calls this only after hasRequestCodes, so its else branch is not reached
     * from there.
     */
    private fun DCControlPointOpCodes.getAssociatedRequestCode(): DCControlPointRequestCodes {
        return when (this) {
            DCControlPointOpCodes.STOP -> DCControlPointRequestCodes.STOP
            DCControlPointOpCodes.PAUSE -> DCControlPointRequestCodes.PAUSE
            DCControlPointOpCodes.TARGET_SPIN_DOWN -> DCControlPointRequestCodes.SPIN_DOWN_START
            else -> DCControlPointRequestCodes.SPIN_DOWN_IGNORE
        }
    }

    private fun DCControlPointOpCodes.hasRequestCodes(): Boolean {
        return this == DCControlPointOpCodes.STOP || this == DCControlPointOpCodes.PAUSE ||
            this == DCControlPointOpCodes.TARGET_SPIN_DOWN
    }

    private fun DCControlPointOpCodes.hasRequestParams(): Boolean {
        return isSessionDisplayCmd() || this == DCControlPointOpCodes.STOP || this == DCControlPointOpCodes.PAUSE ||
            isSessionSportControlCmd()
    }

    /**
     * True when the op code's returnedData lists at least two entries.
     */
    private fun DCControlPointOpCodes.hasResultCodes(): Boolean {
        return returnedData.size >= 2
    }

    private fun DCControlPointOpCodes.isControlCmd(): Boolean {
        return this == DCControlPointOpCodes.RESET || this == DCControlPointOpCodes.REQUEST_CONTROL
    }

    private fun DCControlPointOpCodes.isSessionDisplayCmd(): Boolean {
        return this == DCControlPointOpCodes.TARGET_TRAINING_TIME
    }

    /**
     * Catch-all for any op code outside the other three categories, so the four categories cover
     * every op code without overlapping.
     */
    private fun DCControlPointOpCodes.isSessionSportControlCmd(): Boolean {
        return !isStartStopCmd() && !isControlCmd() && !isSessionDisplayCmd()
    }

    private fun DCControlPointOpCodes.isStartStopCmd(): Boolean {
        return this == DCControlPointOpCodes.STOP || this == DCControlPointOpCodes.PAUSE ||
            this == DCControlPointOpCodes.START_RESUME
    }

    private companion object {
        /**
         * One delay shared by all four categories.
         */
        private const val SEND_TIMEOUT = 5000L // 5 second
    }
}
