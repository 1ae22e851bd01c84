/*
 * Adapts a device reached through the bound local TcpClientService to the Equipment2 base class.
 * connect() binds the service with this object as the ServiceConnection. onServiceConnected takes
 * the service from its Binder, registers two listeners and marks the equipment connected, and
 * disconnect() unbinds and drops them. Readings arrive on dataListener, are scaled and passed to
 * updateData, while workout start, stop and slope changes go the other way to the service.
 * boundConnection is the shared binding flag: it is set only after bindService succeeds, and the
 * connection callbacks ignore events whenever it is not this object.
 */
package equipment.valdavio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import callback.DataCallback
import callback.DisconnectCallback
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import logging.AppLogger
import service.TcpClientService
import valdavio.sdk.common.SWDeviceData
import valdavio.sdk.common.SWSportDeviceType

open class ValdavioEquipment(val context: Context) : Equipment2() , ServiceConnection
{
    // Non-null only between a successful bindService and a successful unbind; it keeps connect()
    // from binding twice and tells the connection callbacks whether to act.
    var boundConnection : ValdavioEquipment? = null
    // Set from the binder in onServiceConnected and cleared on unbind or service disconnect; every
    // call into it uses ?., so commands issued while it is null are dropped without error.
    var remoteService: TcpClientService? = null
    var serviceIntent: Intent? = null

    override fun disconnect()
    {
        // Cleared first, so the equipment reports disconnected even when there is no binding or
        // unbindService throws.
        connected = false
        AppLogger.logger.info(" stopTcpClientService")
        // boundConnection is cleared only when unbinding succeeds, and connect() binds again only
        // while it is null. Unbinding does not invoke onServiceDisconnected, so the callbacks are
        // removed and remoteService is cleared here.
        boundConnection?.let {
            try {
                context.unbindService(it)
                boundConnection = null
                remoteService?.removeDataCallback(dataListener)
                remoteService?.removeDisconnectCallback(disconnectListener)
                remoteService = null
            } catch (ex : Exception) {
                AppLogger.logger.error("stopTcpClientService failed:" + ex.message)
            }
        }
    }

    override fun connect()
    {
        if(boundConnection == null) {
            AppLogger.logger.info(" startTcpClientService")


            try {
                serviceIntent = Intent(context, TcpClientService::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } catch (ex : Exception) {
                AppLogger.logger.error("Init Intent failed:" + ex.message)
            }
            try {
                // BIND_AUTO_CREATE starts the service if it is not running and BIND_ABOVE_CLIENT
                // ranks it above this client; on a false return boundConnection stays null, so the
                // next connect() tries again.
                if (context.bindService(serviceIntent!!, this, Context.BIND_ABOVE_CLIENT or Context.BIND_AUTO_CREATE)) {
                    boundConnection = this
                }
                else {
                    AppLogger.logger.error("Bind Remote Service Failed!")
                }
            } catch (e: Exception) {
                AppLogger.logger.error("Bind Remote service failed. Exception: $e")
            }
        }
    }

    override fun readyToStart()
    {
        AppLogger.logger.info(" readyToStart")
        AppLogger.logger.info(" startWorkout")
        // Does nothing until onServiceConnected has stored the service.
        remoteService?.startWorkout()
    }

    val disconnectListener = object : DisconnectCallback{
        override fun onDeviceConnected() {
            AppLogger.logger.debug(" onDeviceConnected type:" + equipmentType)
        }

        override fun onDeviceDisconnected() {
            AppLogger.logger.debug(" onDeviceDisconnected")
        }

    }

    val dataListener = object : DataCallback{
        override fun onDataUpdate(swDeviceData: SWDeviceData?) {
            AppLogger.logger.debug(" onDataUpdate " + swDeviceData)
            swDeviceData!!
            // The raw speed is scaled down by 10 before reporting, e.g. a raw 80 is passed on as
            // 8.
            val speed = swDeviceData.speed / 10
            val _incline = swDeviceData.incline
            swDeviceData.time
            val calories = swDeviceData.calorie
            val distance = swDeviceData.distance
            val heart = swDeviceData.heartRate
            AppLogger.logger.debug(" onDataUpdate speed" + speed + " incline:" + _incline + " calorie:" + calories + " distance:" + distance + " heart:" + heart)
            // Calories are truncated to Int and then narrowed to Short, and distance is multiplied
            // by 1000, e.g. a distance of 1.5 becomes 1500.
            updateData(calories.toInt().toShort(), distance.toFloat() * 1000, _incline.toFloat(), heart, speed.toFloat(), 0);

        }

    }

    override fun startTraining() {
        AppLogger.logger.info(" startTraining");
    }

    override fun stop() {
        AppLogger.logger.info(" stopWorkout")
        remoteService?.stopWorkout()
    }

    override fun setFeature(
        feature: EquipmentFeature?,
        value: Float
    ) {
        super.setFeature(feature, value);
        // The base class records the value first; only the slope feature is forwarded, and only
        // while the slope is not locked.
        if(feature == EquipmentFeature.FEATURE_SLOPE && !isSlopeLocked()){
            // Truncates toward zero, so a requested 4.7 is sent as 4.
            val _incline = value.toInt()
            AppLogger.logger.debug(" setIncline:" + _incline);
            remoteService?.setIncline(_incline);
        }

    }


    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        // Ignores callbacks after disconnect() has cleared boundConnection.
        if (boundConnection != this) {
            return
        }
        connected = true
        AppLogger.logger.info(" onServiceConnected")

        // Casts to TcpClientService.Binder; any other binder throws ClassCastException here.
        val binder = service as TcpClientService.Binder;
        remoteService = binder.getService ();

        remoteService!!.addDisconnectCallback(disconnectListener)
        remoteService!!.addDataCallback(dataListener);
        AppLogger.logger.info("mRemoteConstrolService :" + remoteService!!.deviceData);
        // Logs the reported device type, falling back to Treadmill when no device data or type is
        // present.
        AppLogger.logger.info("mRemoteConstrolService :" + (remoteService!!.deviceData?.deviceTypeEnum ?: SWSportDeviceType.Treadmill));
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        if (boundConnection != this) {
            return
        }
        // boundConnection is left set here, so connect() will not bind again; the Android binding
        // stays active and onServiceConnected runs again if the service is restarted.
        AppLogger.logger.info(" onServiceDisconnected");
        remoteService?.removeDataCallback(dataListener)
        remoteService?.removeDisconnectCallback(disconnectListener)
        remoteService = null
    }
}
