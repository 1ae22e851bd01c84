/*
 * Drives a rowing console over a serial port and relays its parsed frames back into the equipment
 * layer. Construction registers the machine type and features, then opens the port only when B_2.a
 * holds no connection, wires a FrameDispatcher with its parsers and starts the dispatcher's
 * reading thread. Parsed responses return through the RowerResponseListener callbacks on this
 * object; only sport data is forwarded, and the rest are logged. setLevel queues commands on the
 * same dispatcher, and disconnect tears the connection down and clears B_2.a so the next
 * construction reopens the port.
 */
package app.equipment.drivers

import timber.log.Timber
import android.content.Context
import com.talrelia.iconsole.sdk.rower.RowerConfigInfo
import com.talrelia.iconsole.sdk.rower.RowerSportData
import com.google.android.gms.internal.play_billing.B_2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2
import command.QueryConfigCommand
import command.QueryInfoCommand
import command.QueryStatusCommand
import command.SetLevelCommand
import command.SetModeCommand
import fly.serialport.uart.TalreLia
import fly.serialport.uart.PortInfo
import fly.serialport.uart.PortSession
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import listener.RowerResponseListener
import parser.ConfigInfoParser
import parser.ErrorParser
import parser.ExternalKeyParser
import parser.FanLevelParser
import parser.FtmsLoadLevelParser
import parser.LoadLevelParser
import parser.PullAndPutParser
import parser.SportDataParser
import parser.SportStatusParser
import rower.FrameDispatcher
import rower.RowerConnection
import rower.SerialEventListener

class ChangYowRowingEquipment(context: Context) : ChangYowEquipment(context = context),
    RowerResponseListener {

    private val rowingLogTag: String = "EquipmentChangYowRowing"

    init {
        // register equipment type
        mEquipmentType = EquipmentType2.TYPE_ROWING_MACHINE
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mIsEmbedded = true
        // Any exception below, including the one thrown when the port yields no file descriptor,
        // ends in onConnectionError and leaves mIsConnected unset.
        try {
            TalreLia.createInstance(sdkKey, context)
            // A connection already held in B_2.a is reused, so the port is opened and the reader
            // started only once until disconnect clears the slot.
            if (B_2.a == null) {
                // open the console's serial port and start reading its frames
                val connection = RowerConnection()
                val bus = connection.bus
                B_2.a = connection
                // Every parser's response reaches this object through the bus listener; disconnect
                // sets it back to null so callbacks stop.
                bus.listener = this
                val portInfo = PortInfo()
                portInfo.path = "/dev/ttyS3"
                portInfo.baudRate = 38400
                portInfo.flags = 0
                val instance = TalreLia.getInstance() as TalreLia
                val portSession = PortSession(instance.context, portInfo)
                connection.portSession = portSession
                // A null descriptor means the port could not be opened, which sends control to the
                // else branch.
                val fileDescriptor: FileDescriptor? = portSession.fileDescriptor
                if (fileDescriptor != null) {
                    // Input and output streams wrap the same descriptor, so reads and writes both
                    // go through the one serial device.
                    val dispatcher = FrameDispatcher(FileInputStream(fileDescriptor), FileOutputStream(fileDescriptor))
                    connection.serial = dispatcher
                    dispatcher.bus = bus
                    // Parsers are registered before the reader thread starts, so none is added
                    // while frames are already being read.
                    dispatcher.addParser(SportDataParser())
                    dispatcher.addParser(SportStatusParser())
                    dispatcher.addParser(LoadLevelParser())
                    dispatcher.addParser(FanLevelParser())
                    dispatcher.addParser(FtmsLoadLevelParser())
                    dispatcher.addParser(ExternalKeyParser())
                    dispatcher.addParser(ConfigInfoParser())
                    dispatcher.addParser(PullAndPutParser())
                    dispatcher.addParser(ErrorParser())
                    dispatcher.eventListener = SerialEventListener(connection)
                    // A new read loop is created only when none exists; disconnect nulls the
                    // reader, which lets a later construction start a fresh one.
                    if (dispatcher.reader == null) {
                        val reader = dispatcher.ReadLoop()
                        dispatcher.reader = reader
                        // Both flags are set before Thread.start, so the new thread sees them from
                        // its first pass.
                        reader.running = true
                        reader.listening = true
                        Thread(dispatcher.reader).start()
                    }
                } else {
                    // no port available: report an empty configuration and error 997
                    val listener = bus.listener
                    if (listener != null) {
                        listener.onConfigInfoResponse(RowerConfigInfo())
                        bus.listener.onError(997)
                    }
                    // Clearing the slot before throwing makes the next construction try to open
                    // the port again instead of reusing a connection with no dispatcher.
                    B_2.a = null
                    throw IllegalStateException("Serial port could not be opened")
                }
            }
            // The queries are queued only when a dispatcher exists; a reused connection gets them
            // queued again on each construction.
            B_2.a?.serial?.let { serial ->
                serial.enqueue(QueryConfigCommand())
                serial.enqueue(QueryInfoCommand())
                serial.enqueue(QueryStatusCommand())
            }
            B_2.a(17)
            B_2.a(16)
            B_2.a?.serial?.enqueue(SetModeCommand(1))

            // Reached only when nothing above threw.
            mIsConnected = true
            Timber.tag("EquipmentChangYowRowing")
            Timber.d("setIsConnected")
        } catch (e: Exception) {
            Timber.tag(rowingLogTag)
            Timber.e("Error init:${e.message}")
            // Failures are reported through onConnectionError instead of being rethrown from the
            // constructor.
            onConnectionError()
        }
    }

    override fun disconnect() {
        B_2.a?.serial?.enqueue(SetModeCommand(0))
        B_2.a?.also { rowerConnection ->
            rowerConnection.bus.listener = null
            rowerConnection.serial?.also {
                it.buffer.reset()
                it.sendQueue.clear()
                it.responseHandlers.clear()
                // Stopping the loop and dropping the reader lets the construction-time null check
                // start a new read loop later.
                it.reader?.running = false
                it.reader = null
                it.close()
                rowerConnection.serial = null
            }
            rowerConnection.portSession?.also {
                it.close()
                rowerConnection.portSession = null
            }
        }
        B_2.a?.bus?.listener = null
        // Clearing the shared slot makes the next construction open the port again.
        B_2.a = null
        Timber.tag(rowingLogTag)
        Timber.d("disconnect")
        mIsConnected = false
    }

    override fun onLoadLevelResponse(level: Int, fromUser: Boolean) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseLoadLevel $level fromUser:$fromUser")
    }

    override fun onFanLevelResponse(level: Int) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseFanLevel $level")
    }

    override fun onSportStatusResponse(status: Int) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseSportStatus $status")
    }

    override fun onError(errorCode: Int) {
        Timber.tag(rowingLogTag)
        Timber.d("onError $errorCode")
    }

    override fun setLevel(value: Float) {
        Timber.tag(rowingLogTag)
        Timber.d("setLevel: $value")
        // toInt truncates toward zero, so 3.7 becomes level 3 and -0.5 becomes level 0.
        B_2.a?.serial?.enqueue(SetLevelCommand(value.toInt()))
    }

    override fun onSportDataResponse(data: RowerSportData?) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseSportData $data")
        // Null frames are logged but leave the rower data unchanged.
        if (data == null) return
        // calories and watt are narrowed with toShort, so a calorie value of 40000 would wrap to
        // -25536.
        updateRowerData(
            data.calories.toShort(),
            data.distance,
            -1f,
            data.heartRate,
            data.spm,
            data.timePer500m,
            data.watt.toShort()
        )
    }

    override fun onFtmsLoadLevelResponse(level: Int) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseFTMSLoadLevel $level")
    }

    override fun onExternalKeyEvent(keyCode: Int) {
        Timber.tag(rowingLogTag)
        Timber.d("onExternalKeyEvent $keyCode")
    }

    override fun onPullAndPutResponse(leverId: Int, isPull: Boolean) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponsePullAndPut $leverId isPull:$isPull")
    }

    override fun onConfigInfoResponse(info: RowerConfigInfo?) {
        Timber.tag(rowingLogTag)
        Timber.d("onResponseConfigInfo $info")
    }
}
