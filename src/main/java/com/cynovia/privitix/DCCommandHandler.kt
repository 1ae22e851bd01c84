/*
 * Runs one command at a time against the connected equipment over BLE. addCommand checks a command
 * and queues it, sendFirstCommandIfAny moves the head of the queue into mCurrentCommand, and
 * sendCommand writes the request in 20-byte chunks and arms a timeout. Notifications go through
 * processNotifyDataResponse, which looks for a slice that starts like the expected response and
 * passes it to processReceiveData. Once the command reports responseComplete, success frees the
 * slot and sends the next command. If the timeout fires first, the command is resent while retries
 * remain, or else failed with error 104. Most queue and slot changes happen while holding the lock
 * of the commands list.
 */
package com.cynovia.privitix

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import ble.central.BlePeripheral
import com.cynovia.privitix.commands.DCGetInfoValueCommand
import com.cynovia.privitix.commands.DCGetSaleServiceCommand
import com.cynovia.privitix.commands.DCSetDisplayZoneCommand
import com.cynovia.privitix.commands.DCSetDisplayZoneSecondAreaCommand
import com.cynovia.privitix.commands.elliptical.DCElConsole5GetInfoValueCommand
import com.cynovia.privitix.ftms.core.toClean8ByteUInt
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import kotlin.math.pow
import logging.d
import logging.e
import logging.v

/**
 * connectedEquipment supplies the connection state, mode flags, peripheral and write
 * characteristic. Creating an instance starts the info-value polling at once.
 */
class DCCommandHandler(
    private var connectedEquipment: DCEquipment
) {
    /**
     * The one command in flight. Null means the slot is free, and only then does
     * sendFirstCommandIfAny take the next queued command.
     */
    private var mCurrentCommand: DCCommand? = null

    /**
     * Waiting commands in FIFO order. The list also serves as the monitor for queue and slot
     * changes, including from the timer threads.
     */
    val commands: MutableList<DCCommand> = mutableListOf()

    /**
     * Runs the info-value poll on its own thread. reset does not touch it.
     */
    val getInfoValueTimer = Timer()

    /**
     * Replaced by clearTimer, because a cancelled java.util.Timer cannot schedule again.
     */
    var timeoutTimer = Timer()
    /**
     * An empty placeholder, so clearTimerTask and the synchronized blocks always have an object to
     * work on before the first command is sent.
     */
    var timeoutTimerTask: TimerTask = object : TimerTask() {
        override fun run() {
        }
    }

    /**
     * Resends left for the current command, and -1 when idle. Example: getRetryCount 2 gives
     * timeouts at 2→1 (resend), 1→0 (resend), then 0 (error 104), so three sends in total.
     */
    private var mRetryCount = -1

    init {
        // First poll after 100 ms, then one every 300 ms.
        getInfoValueTimer.schedule(object : TimerTask() {
            override fun run() {
                invokeGetInfoValue(connectedEquipment)
            }
        }, 100, 300)
    }

    /**
     * Cancelling drops every task scheduled on the timer. A new Timer is assigned even if cancel
     * or purge throws, so later schedules still work.
     */
    private fun clearTimer() {
        "timeout timer cleared".d()
        synchronized(timeoutTimer) {
            kotlin.runCatching {
                timeoutTimer.cancel()
                timeoutTimer.purge()
            }.also {
                timeoutTimer = Timer()
            }
        }
    }

    /**
     * Cancels only the pending timeout task. The timer itself stays usable.
     */
    private fun clearTimerTask() {
        "timeout timer task cleared".d()
        synchronized(timeoutTimerTask) {
            timeoutTimerTask.cancel()
        }
    }

    /**
     * polls the info values of the equipment unless such a request is already queued
     */
    private fun invokeGetInfoValue(equipment: DCEquipment) {
        // While the equipment is not connected, the poll does nothing.
        if (equipment.connectionState == BluetoothProfile.STATE_CONNECTED) {
            synchronized(commands) {
                // Skips the poll when the equipment refuses it or a DCGetInfoValueCommand is still
                // queued, so polls do not pile up when replies take longer than 300 ms.
                if (!equipment.canGetInfoValue() || containsInfoValueCommand(commands)) {
                    return
                }
            }
            // 104 is the code timedOutError reports.
            equipment.getInfoValue { _, error ->
                // a timed out info request is reported as error number 200
                if (equipment.connectionState == BluetoothProfile.STATE_CONNECTED && error != null && error.code == 104) {
                    equipment.setErrorNumber(200)
                }
            }
        }
    }

    /**
     * Queued commands are dropped without their completion blocks being run. The slot and the
     * retry count return to idle.
     */
    fun reset() {
        clearTimerTask()
        clearTimer()
        synchronized(commands) {
            commands.clear()
        }
        mCurrentCommand = null
        mRetryCount = -1
    }

    fun addCommand(command: DCCommand?) {
        if (command == null) {
            return
        }

        // A rejected command has already received its error through its completion block, so it is
        // never queued.
        if (hasErrorsBeforeSending(command)) return

        synchronized(commands) {

            // Only the newest display-zone update of each kind stays in the queue.
            removeOldDisplayCommandsIfMatches(commands, command)

            // A second info-value command is dropped while one is still queued. Its completion
            // block is not run.
            if (command !is DCGetInfoValueCommand || !containsInfoValueCommand(commands)) {
                kotlin.runCatching {
                    "addCommand %s".d(command::class.java.simpleName)
                }.onFailure {
                    "addCommand command class name null".d()
                }
                commands.add(command)
            }

            if (mCurrentCommand != null) {

                mCurrentCommand?.let { currentCommand ->
                    synchronized(currentCommand) {
                        // The slot is still occupied, so sendFirstCommandIfAny takes its else
                        // branch here: it frees the slot and resets the retry count but sends
                        // nothing. The queued command goes out on the next call that finds the
                        // slot empty. An unfinished current command just leaves the new one
                        // waiting.
                        if (currentCommand.mFinish || currentCommand.responseComplete) {
                            sendFirstCommandIfAny(commands)
                        }
                    }
                }

            } else {
                // With the slot empty, the head of the queue is sent at once, which may be the
                // command just added.
                sendFirstCommandIfAny(commands)
            }

        }

    }

    /**
     * During a console update, only classes whose simple name starts with DCUpgradeConsole pass.
     * Every other command gets error 105. A null command passes.
     */
    fun canAddCommand(command: DCCommand?): Boolean {
        if (command != null) {
            val className = command::class.java.simpleName
            if (connectedEquipment.mIsUpdatingConsole && !className.startsWith("DCUpgradeConsole")) {
                command.runCompletionBlockWithError(
                    DCError(105, "Updating console...")
                )
                return false
            }
        }
        return true
    }

    fun processNotifyDataResponse(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        if (characteristic == null || value == null) {
            return
        }

        "raw response --> ${value.contentToString()}".format().v()

        mCurrentCommand?.let { currentCommand ->

            if (currentCommand.responseComplete || currentCommand.mFinish) {
                // Notifications that arrive after the command is done are ignored.
                return
            }

            if (!currentCommand.waitToComplete()) {
                if (value.size < 2) return

                // Tries each start offset from 0 to size-3, so the last two bytes never start a
                // slice. Example: 5 bytes gives offsets 0, 1 and 2.
                for (i in 2 until value.size) {
                    val postIndex = i - 2

                    val startChar = value[postIndex].toClean8ByteUInt()

                    val expectedStartChar = currentCommand.getExpectedResponseFirstValue().toClean8ByteUInt()

                    // The slice is the expected length, or the whole value when that length is 0.
                    // It is then clipped to the bytes left after the offset. Example: size 10,
                    // expected 6, offset 6 gives a 4-byte slice.
                    var length = if (currentCommand.getExpectedResponseLength() == 0) value.size else currentCommand.getExpectedResponseLength()
                    length = min(length, value.size - i + 2)

                    val hasContent = length != 0

                    val valuesToValidate =  ByteArray(length)
                    System.arraycopy(value, postIndex, valuesToValidate, 0, min(length, value.size - i + 2))

                    // A slice counts as a candidate only if its first byte matches and the command
                    // accepts its beginning.
                    if (hasContent && startChar == expectedStartChar && currentCommand.isExpectedBeginResponse(valuesToValidate)) {
                        // Stops at the first slice that completes the command. Otherwise the scan
                        // goes on with the next offset.
                        if (synchronized(commands) { processReceiveData(valuesToValidate) }) {
                            return
                        }
                    }

                }

            } else {
                // command is already running, only read the response
                synchronized(commands) { processReceiveData(value) }
            }

        }
    }

    fun processReadDataResponse(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        characteristic?.let {
            val value = characteristic.value


        }
    }


    fun processWriteDataResponseStatus(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {

    }

    /**
     * set timeout if response isn't received after the timeout period
     * a slow console waits at least 2 seconds
     */
    private fun initTimeout(command: DCCommand) {
        // getRetryTimeout is in seconds. Example: 0.5 on a slow console becomes 2000 ms, while 3.5
        // stays 3500 ms.
        val timeout = command.getRetryTimeout()
        val time = if (timeout < 2f && connectedEquipment.isSlowConsole) {
            2f
        } else timeout

        launchTimeoutTimer(command, (time * 1000).toLong())
    }

    private fun launchTimeoutTimer(command: DCCommand, delay: Long) {
        synchronized(timeoutTimer) {
            synchronized(timeoutTimerTask) {
                // Any earlier timeout is cancelled first, so at most one timeout task is pending.
                clearTimerTask()

                timeoutTimerTask = object : TimerTask() {
                    override fun run() {
                        synchronized(commands) {
                            // The identity check makes a stale task, whose command has already
                            // finished or been replaced, do nothing.
                            if (mCurrentCommand === command) resendOrSendNext(command)
                        }
                        kotlin.runCatching {
                            cancel()
                        }
                    }
                }

                // A TimerTask can be scheduled only once, so a new task object is built for every
                // launch.
                timeoutTimer.schedule(timeoutTimerTask, delay)
            }
        }
    }

    /**
     * Checks run in order, and the first failure reports its error and returns true: 100 when not
     * connected; 105 in the maintain menu, except for DCGetSaleServiceCommand; 105 during a
     * console update; 101 when the mode does not match; and last, the command's own parameter
     * error.
     */
    private fun hasErrorsBeforeSending(command: DCCommand): Boolean {
        if (connectedEquipment.connectionState != BluetoothProfile.STATE_CONNECTED) {
            command.runCompletionBlockWithError(
                DCError(
                    100,
                    "Please connect to the equipment"
                )
            )
            return true
        }

        if (connectedEquipment.mInMaintainMenu && command !is DCGetSaleServiceCommand) {
            command.runCompletionBlockWithError(
                DCError(
                    105,
                    "In maintain menu..."
                )
            )
            return true
        }

        if (!canAddCommand(command)) return true

        // Check the current equipment mode regarding the compatibility mode of the command
        if ((command.getCompatibilityModes() and connectedEquipment.mMode) == 0) {

            val modes = StringBuilder()
            // Only the flags 1, 2 and 4 are named. Example: compatibility 5 with mode 2 gives 5
            // and 2 = 0, so the names for 1 and 4 are joined with ", ".
            for (i in 0 until 3) {
                val mode = 2.0.pow(i).toInt()

                if ((command.getCompatibilityModes() and mode) == mode) {
                    // The mode exists in compatibility mode
                    // convert the value to the human-readable string
                    if (modes.isNotEmpty()) {
                        modes.append(", ")
                    }
                    val modeName: String = connectedEquipment.convertEquipmentModeToString(mode)
                    modes.append(modeName)
                }
            }

            command.runCompletionBlockWithError(
                DCError(
                    101,
                    "Please change the mode to %s",
                    modes.toString()
                )
            )
            return true
        }


        command.getParameterError()?.let {
            command.runCompletionBlockWithError(it)
            return true
        }

        return false
    }

    /**
     * Filters a copy of the list. Any throwable counts as true, so the caller then neither polls
     * nor queues another info command.
     */
    private fun containsInfoValueCommand(commands: MutableList<DCCommand>): Boolean = try {
        synchronized(commands) {
            commands.toList().filterIsInstance<DCGetInfoValueCommand>().isNotEmpty()
        }
    } catch (ex: Throwable) {
        true
    }

    private fun removeOldDisplayCommandsIfMatches(commands: MutableList<DCCommand>, command: DCCommand) {

        synchronized(commands) {
            // a display command replaces the same commands still waiting in the queue

            if (command is DCSetDisplayZoneSecondAreaCommand) {
                // Iterates over an array copy, so removing from the list during the loop is
                // allowed.
                commands.toTypedArray().forEach {
                    if ((it as? DCSetDisplayZoneSecondAreaCommand) != null) {
                        commands.remove(it)
                    }
                }
            }

            if (command is DCSetDisplayZoneCommand) {

                commands.toTypedArray().forEach {
                    if ((it as? DCSetDisplayZoneCommand) != null) {
                        commands.remove(it)
                    }
                }
            }

        }

    }

    /**
     * @param dccommand: the command which is the source of timeout
     */
    private fun resendOrSendNext(dccommand: DCCommand) {

        clearTimerTask()

        // Called only from the timeout task after its identity check, so mCurrentCommand is still
        // dccommand. sendCommand sends mCurrentCommand and arms a fresh timeout.
        if (mRetryCount > 0) { // re-send the command
            mRetryCount--
            "timedOut --> resendCommand".d()
            sendCommand(dccommand)

        } else { // error
            "timedOut --> error and send next queue".d()

            // The command's completion block receives error 104, then the slot is freed.
            mCurrentCommand?.let { currentCommand: DCCommand ->
                synchronized(currentCommand) {
                    timedOutError(currentCommand)
                    mCurrentCommand = null
                }
            }

            // The failed command does not block the queue; the next command is sent.
            sendFirstCommandIfAny(commands)
        }
    }

    private fun sendFirstCommandIfAny(commands: MutableList<DCCommand>) {
        synchronized(commands) {

            if (commands.isNotEmpty() && mCurrentCommand == null) {  // send the next command if there is one

                clearTimerTask()

                while (commands.isNotEmpty() && commands[0] == null) {
                    commands.removeFirstOrNull()
                }

                // Taking the head and filling the slot happen together under the commands lock.
                val nextCommand = commands.removeFirstOrNull()
                mCurrentCommand = nextCommand
                nextCommand?.let { currentCommand ->
                    synchronized(currentCommand) {
                        if (mCurrentCommand != null) {
                            "send next queue if any".d()
                            // Each command starts with its own retry budget.
                            mRetryCount = currentCommand.getRetryCount()
                            sendCommand(currentCommand)
                        }
                    }
                }

            } else {
                "send next queue if any bis --> empty".d()

                // This branch also runs when the slot is busy, and it clears the slot then.
                mRetryCount = -1
                mCurrentCommand = null
            }

        }

    }

    /**
     * The argument is not used; the command sent is always mCurrentCommand.
     */
    private fun sendCommand(command: DCCommand?) {

        mCurrentCommand?.let { currentCommand: DCCommand ->
            synchronized(currentCommand) {

                // A disconnect fails the command with 100 and frees the slot, but the next queued
                // command is not sent from here.
                if (connectedEquipment.connectionState != BluetoothProfile.STATE_CONNECTED) {
                    clearTimerTask()

                    "send command failed --> not connected anymore".d()

                    val error = DCError(
                        100,
                        "Please connect to the equipment"
                    )
                    mCurrentCommand?.runCompletionBlockWithError(error)

                    mRetryCount = -1
                    mCurrentCommand = null
                    return
                }

                val peripheral = connectedEquipment.mPeripheral ?: return

                kotlin.runCatching {
                    "sendCommand %s".d(currentCommand.javaClass.simpleName)
                }.onFailure {
                    "sendCommand command class name null".d()
                }

                // send the command
                try {

                    // getRequestData runs inside the try, so an exception from it fails the
                    // command as a timeout.
                    val sendData = currentCommand.getRequestData()

                    // set the timeout for this command
                    initTimeout(currentCommand)

                    val writeCharacteristic =
                        connectedEquipment.mWriteCharacteristic

                    // completion callback of the last written chunk
                    val callback: () -> Unit = {}

                    // Returning here leaves the timeout armed, so the command is later retried or
                    // failed.
                    if (peripheral.state != BluetoothProfile.STATE_CONNECTED) return

                    val service = peripheral.bleService ?: return
                    val bluetoothDevice = peripheral.device ?: return

                    // the request is written in chunks of 20 bytes
                    var i = 0
                    val increase = 20
                    while(true) {

                        // end is min(i + 20, size), since the first branch reduces to
                        // sendData.size. Example: 45 bytes are sent as 0–20, 20–40 and 40–45. An
                        // empty request still sends one empty chunk.
                        val end = if ((increase + i) > sendData.size) {
                            increase + i - (increase + i - sendData.size)

                        } else {
                            increase + i
                        }

                        val toSend = Arrays.copyOfRange(sendData, i, end).also {
                            i = end
                        }

                        // A disconnect in the middle of a request stops writing; the armed timeout
                        // then handles the command.
                        if (peripheral.state != BluetoothProfile.STATE_CONNECTED) {
                            break
                        }

                        // Only the last chunk carries the callback, and it ends the loop.
                        if (end >= sendData.size) {
                            service.commandQueue.offer(
                                service.WriteCommand(
                                    bluetoothDevice,
                                    writeCharacteristic,
                                    toSend,
                                    callback
                                )
                            )
                            // The queue is processed after every offered chunk.
                            service.processCommands()
                            break
                        }

                        service.commandQueue.offer(
                            service.WriteCommand(
                                bluetoothDevice,
                                writeCharacteristic,
                                toSend,
                                null
                            )
                        )
                        service.processCommands()
                    }

                } catch (ex: Throwable) {
                    // Any exception, including one from getRequestData, fails the command with a
                    // timeout error and frees the slot. The next queued command is then sent.
                    clearTimerTask()
                    timedOutError(currentCommand)

                    "unknown exception before sending command --> free current command to accept next one".d()

                    mCurrentCommand = null
                    mRetryCount = -1
                    sendFirstCommandIfAny(commands)
                }

            }

        }

    }


    /**
     * Reached only after the current command reports responseComplete.
     */
    private fun success() {
        "send command success !!!".d()

        clearTimerTask()

        mRetryCount = -1
        mCurrentCommand = null

        // Pending BLE operations are flushed before the next command starts.
        connectedEquipment.mPeripheral?.let { it.bleService.flush() }

        sendFirstCommandIfAny(commands)
    }

    /**
     * @param command: the command which is the source of timeout
     */
    private fun timedOutError(command: DCCommand) {
        // 104 is also the code invokeGetInfoValue turns into error number 200.
        var error = DCError(
            104,
            "retry count exceeded"
        )

        connectedEquipment.mPeripheral?.let { it.bleService.flush() }

        command.runCompletionBlockWithError(error)
        "retry count exceeded".e()
    }

    /**
     * Returns true only when, after setResponse, the command reports responseComplete. The
     * caller's scan stops on that result.
     */
    private fun processReceiveData(bytes: ByteArray): Boolean {
        mCurrentCommand?.let { currentCommand ->

            val length = bytes.size
            "extracted command response --> ${bytes.contentToString()}".format().v()

            // A reply shorter than 3 bytes is used only as the continuation of a response already
            // in progress. Otherwise it is dropped.
            if (length < 3 || currentCommand.waitToComplete()) {

                if (currentCommand.waitToComplete()) {
                    "rest of responseReceived for current command : %s".d(currentCommand::class.java.simpleName)

                    currentCommand.setResponse(bytes)

                    handleSuccessIfAny(currentCommand)
                    if (currentCommand.responseComplete) {
                        return true
                    }

                }

            } else if (
                bytes[0].toClean8ByteUInt() == currentCommand.getExpectedResponseFirstValue().toClean8ByteUInt() &&
                currentCommand.isExpectedBeginResponse(bytes)
            ) {
                "new responseReceived for current command : %s".d(currentCommand::class.java.simpleName)
                currentCommand.setResponse(bytes)

                // On an inclined elliptical, the first part of a DCElConsole5GetInfoValueCommand
                // response triggers a new send of the same command instead of a completion check.
                // The method then returns false.
                if (
                    connectedEquipment.isInclinedElliptical && (currentCommand as? DCElConsole5GetInfoValueCommand) != null
                ) {
                    fragmentedEL5ResponseSuccess(currentCommand)

                } else {
                    handleSuccessIfAny(currentCommand)
                    if (currentCommand.responseComplete) {
                        return true
                    }
                }
            }

        }

        return false
    }

    /**
     * Clears the timeout and flushes BLE. sendCommand then sends mCurrentCommand again with a new
     * timeout, and the retry count stays as it was.
     */
    private fun fragmentedEL5ResponseSuccess(command: DCCommand) {
        "el5 first part success !!!".d()

        clearTimerTask()
        connectedEquipment.mPeripheral?.let { it.bleService.flush() }

        sendCommand(command)
    }

    /**
     * An incomplete response leaves the command in the slot, waiting for more data or its timeout.
     */
    private fun handleSuccessIfAny(command: DCCommand) {
        if (command.responseComplete) {
            success()
        }
    }

}
