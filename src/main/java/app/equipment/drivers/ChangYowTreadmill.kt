/*
 * Brings up a treadmill console over a serial port through the TalreLia SDK: the first instance
 * builds the session, opens the port and wires the stream connection with its message handlers and
 * a reader thread, and each construction then sends the init, query and mode commands. Any failure
 * ends in reset() instead of connected = true. Slope changes become clamped level commands,
 * disconnect sends mode 0 and tears the shared session down, and the TreadmillListener callbacks
 * only log.
 */
package app.equipment.drivers

import android.content.Context
import app.serial.commands.InitCommand
import app.serial.commands.ModeCommand
import app.serial.commands.QueryCommand
import app.serial.commands.SpeedCommand
import app.serial.session.TalreLiaProtocolUtil
import app.serial.session.SerialSession
import app.serial.session.SessionEventListener
import app.serial.session.StreamConnection
import app.serial.session.TreadmillSessionListener
import logging.AppLogger
import conversion.FloatConverter
import com.talrelia.iconsole.sdk.treadmill.TreadmillConfigInfo
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2
import fly.serialport.uart.TalreLia
import java.io.FileInputStream
import java.io.FileOutputStream
import listener.TreadmillListener
import treadmill.protocol.ActionHandler
import treadmill.protocol.ConfigSyncHandler
import treadmill.protocol.FactoryInfoHandler
import treadmill.protocol.LevelHandler
import treadmill.protocol.ModeCommandHandler
import treadmill.protocol.ModeHandler
import treadmill.protocol.PairSpeedHandler
import treadmill.protocol.ReservedFrameHandler
import treadmill.protocol.StatusAckHandler
import treadmill.protocol.StatusHandler
import treadmill.protocol.TimedAckHandler

/**
 * Treadmill driven through the TalreLia SDK on /dev/ttyS3 at 38400 baud. The session lives in
 * TalreLiaProtocolUtil.session and is shared by every instance.
 */
class ChangYowTreadmill(
    context: Context
) : ChangYowEquipment(context), TreadmillListener {

    /**
     * Set as the logger tag before every log line in this class.
     */
    val tag = "EquipmentChangYowTreadmill"

    init {
        type = EquipmentType2.TYPE_TREADMILL
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        enabled = true

        try {
            // Runs on every construction, before the shared-session check, so it happens even when
            // a session already exists.
            TalreLia.createInstance(sdkKey, context)
            // Only the first instance, or the first after a disconnect or a failed open, opens the
            // port; later ones go straight to the commands below.
            if (TalreLiaProtocolUtil.session == null) {
                val session = SerialSession()
                val protocol = session.protocol
                TalreLiaProtocolUtil.session = session
                // This instance, wrapped with the session, becomes the protocol's consumer;
                // disconnect sets it back to null.
                protocol.consumer = TreadmillSessionListener(session, this)

                val portInfo = fly.serialport.uart.d_2()
                portInfo.a = "/dev/ttyS3"
                portInfo.b = 38400
                portInfo.c_4 = 0

                val instance = TalreLia.getInstance() as TalreLia
                val adapter = fly.serialport.uart.c_2(instance.a, portInfo)
                // Kept on the session so disconnect can reach it later.
                session.talreLiaUtil = adapter
                val descriptor = adapter.b
                // A null value here means no streams can be built, which the else branch turns
                // into a failure.
                if (descriptor != null) {
                    val sc = StreamConnection(
                        FileInputStream(descriptor),
                        FileOutputStream(descriptor)
                    )
                    session.streamConnector = sc
                    // The protocol becomes the connection's time dispatcher; the handlers added
                    // below are cleared again by disconnect.
                    sc.timeDispatcher = protocol

                    sc.addMessageHandler(ModeHandler())
                    sc.addMessageHandler(LevelHandler())
                    sc.addMessageHandler(ModeCommandHandler())
                    sc.addMessageHandler(ActionHandler())
                    sc.addMessageHandler(StatusHandler())
                    sc.addMessageHandler(FactoryInfoHandler())
                    sc.addMessageHandler(TimedAckHandler())
                    sc.addMessageHandler(ReservedFrameHandler())
                    sc.addMessageHandler(PairSpeedHandler())
                    sc.addMessageHandler(StatusAckHandler())
                    sc.addMessageHandler(ConfigSyncHandler())
                    // Session-level events go to SessionEventListener, separate from the
                    // TreadmillSessionListener that the protocol feeds.
                    sc.consumer = SessionEventListener(session)

                    // Поток чтения запускается только один раз
                    if (sc.running == null) {
                        sc.running = app.serial2.ReadRunnable()
                        val loop = sc.running!!
                        loop.isActive = true
                        loop.skip = true
                        // The loop runs on a plain new thread; disconnect stops it by clearing
                        // isActive and dropping the reference.
                        Thread(sc.running).start()
                    }
                } else {
                    // Порт не открылся — сообщаем слушателю об ошибке
                    val listener = protocol.consumer
                    if (listener != null) {
                        // The listener gets an empty TreadmillConfigInfo and then error 997. No
                        // stream connector is set, so setup stops here.
                        listener.onResponseConfigInfo(TreadmillConfigInfo())
                        listener.onError(997)
                    }
                    // Clearing the session lets the next construction retry the whole setup; the
                    // throw is caught below and ends in reset().
                    TalreLiaProtocolUtil.session = null
                    throw IllegalStateException("Serial port could not be opened")
                }
            }

            val current = TalreLiaProtocolUtil.session
            if (current != null) {
                val sc = current.streamConnector
                if (sc != null) {
                    // Commands go out in the order init, query, request 16, request 17 and
                    // ModeCommand(1).
                    sc.send(InitCommand())
                    sc.send(QueryCommand())
                }
            }
            TalreLiaProtocolUtil.request(16)
            TalreLiaProtocolUtil.request(17)
            TalreLiaProtocolUtil.session?.streamConnector?.send(ModeCommand(1))

            // Not reached when the descriptor was null, because that path throws.
            connected = true
        } catch (e: Exception) {
            // Any exception during setup skips connected = true and calls reset() instead.
            reset()
        }
    }

    /**
     * Sends ModeCommand(0) first, while the connector still exists, then empties the session's
     * state, queues and handlers, stops the reader loop and closes the stream before dropping the
     * shared session, which affects every instance.
     */
    override fun disconnect() {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("disconnect")

        TalreLiaProtocolUtil.session?.streamConnector?.send(ModeCommand(0))

        TalreLiaProtocolUtil.session?.let { session ->
            session.partialState.clear()
            session.protocol.consumer = null
            session.streamConnector?.let { sc ->
                sc.outputQueue.clear()
                sc.commandWaitTime.clear()
                sc.messageHandlers.clear()
                sc.running?.let {
                    it.isActive = false
                    sc.running = null
                }
                sc.close()
                session.streamConnector = null
            }
            session.talreLiaUtil?.let {
                it.a()
                session.talreLiaUtil = null
            }
            TalreLiaProtocolUtil.session!!.protocol.consumer = null
        }
        // Runs even when there was no session, so connected ends false here too.
        TalreLiaProtocolUtil.session = null
        connected = false
    }

    /**
     * readyToStart, startTraining and stop only log and send nothing to the console.
     */
    override fun readyToStart() {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("readyToStart")
    }

    override fun startTraining() {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("startTraining")
    }

    override fun stop() {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("stop")
    }

    /**
     * Each TreadmillListener response in this class only logs its arguments; none updates
     * equipment data or connected.
     */
    override fun onResponseSpeedLevel(level: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseSpeedLevel $level")
    }

    override fun onResponseConfigInfo(info: TreadmillConfigInfo) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseConfigInfo $info")
    }

    override fun onResponseFanLevel(level: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseFanLevel $level")
    }

    override fun setFeatureValue(feature: EquipmentFeature, value: Float) {
        super.setFeatureValue(feature, value)
        if (feature == EquipmentFeature.FEATURE_SLOPE && previousSlope != slope) {
            // The slope is mapped to a level, converted, clamped to minLevel..maxLevel and
            // truncated: with minLevel 1 and maxLevel 20, a converted 23.6 is sent as 20 and 7.8
            // as 7.
            val targetCal = slopeToLevel(minLevel.toInt(), maxLevel.toInt(), slope)
            val clamped = Math.min(
                Math.max(FloatConverter.convert(targetCal), minLevel),
                maxLevel
            )
            val num = clamped.toInt()
            // The level goes out as a SpeedCommand; with no session or connector it is silently
            // dropped.
            TalreLiaProtocolUtil.session?.streamConnector?.send(SpeedCommand(num))
        }
    }

    override fun onResponseSportStatus(status: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseSportStatus $status")
    }

    override fun onError(code: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onError $code")
    }

    override fun onResponseInclineLevel(level: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseInclineLevel $level")
    }

    override fun onResponseSportData(time: Int, distance: Int, calories: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onResponseSportData $time $distance $calories")
    }

    override fun onExternalKeyEvent(keyCode: Int, keyValue: Int) {
        AppLogger.logger.tag(tag)
        AppLogger.logger.log("onExternalKeyEvent $keyCode $keyValue")
    }
}
