/*
 * Decodes fixed-length notification frames from a Bluetooth connection and turns 18-byte data
 * frames into published samples. onServicesDiscovered subscribes to the service, sets the
 * characteristic, sends an opening packet and starts a one-second DataTask timer, which stop
 * cancels. onValueChanged chooses a branch by frame length: 3- and 6-byte frames framed by 0xFC
 * and 0xEC lead to a packet send, while 18-byte frames give speed, cadence, power and heart rate.
 * Rowing machines derive a value from speed changes over time, and other types add up distance
 * and, for bikes only, a power estimate. That derived state lives in instance fields and carries
 * over from one frame to the next.
 */
package app.equipment6

import android.bluetooth.BluetoothGattService
import android.content.Context
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment.EquipmentType
import java.util.Timer
import java.util.UUID

@ExperimentalUnsignedTypes
open class BleEquipment(context: Context, deviceAdress: String) : BluetoothConnection(context, deviceAdress)
{
    /**
     * Counts rowing frames whose speed equals the previous one, including frames that come before
     * the first timestamp; it returns to 0 when the speed changes.
     */
    private var stallCount = 0
    /**
     * Timer whose thread is not a daemon (second argument false) and that runs DataTask;
     * onServicesDiscovered starts it and stop cancels it.
     */
    private val dataTimer = Timer("dataLoop", false);


    /**
     * -1 means no sample yet. lastSampleTime is in whole seconds since the epoch, and
     * computedSpeed is the value rowing frames publish.
     */
    private var speedKmh = -1.0f
    private var previousSpeedKmh = -1.0f
    private var lastSampleTime = -1L
    private var computedSpeed = -1.0f

    /**
     * Running total for frames from machines other than rowers; -1 means nothing has been added,
     * and the first frame starts the total from 0.
     */
    private var distance = -1.0f


    override fun stop()
    {
        super.stop()
        // Once cancelled, the Timer throws IllegalStateException for any new schedule, so
        // onServicesDiscovered cannot start it again on this instance.
        dataTimer.cancel()
    }


    override fun onValueChanged(uuid: UUID?, value: ByteArray?)
    {
        // A null value gives a null size, which matches no branch; frames of any other length are
        // ignored.
        when(value?.size)
        {
            3 ->
            {
                // Only frames that start with 0xFC and end with 0xEC, and whose middle byte is not
                // 0xAA, lead to a send.
                if(value!![0]==0XFC.toByte() && value!![2]==0XEC.toByte() && value!![1]!=0XAA.toByte())
                {
                    if(worker!=null)
                    {
                        worker?.sendPacket(byteArrayOf())
                    }
                }
            }

            6->
            {
                // The four middle bytes are joined big-endian, so 00 00 01 00 gives 256; that is
                // then multiplied by 6 and has 1193046 added.
                if(value!![0]==0XFC.toByte() && value!![5]==0XEC.toByte())
                {
                    // 32-bit big-endian value from bytes 1..4
                    var raw =
                    (value!![1].toLong() and 0xFF shl 24) + (value!![2].toLong() and 0xFF shl 16) +
                            (value!![3].toLong() and 0xFF shl 8) + (value!![4].toLong() and 0xFF)
                    raw= raw * 6
                    val timerValue= raw + 1193046

                    if(worker!=null)
                    {
                        worker?.sendPacket(byteArrayOf())
                    }
                }
            }

            18 ->
            {
                fun toUnsigned(b: Byte): Int = (b.toInt() and 0xFF)
                // Data frames start with 0xFC 0xAC and end with 0xEC. Two-byte fields are
                // big-endian pairs read through toUnsigned, so bytes above 0x7F are not
                // sign-extended.
                if(value!![0]==0XFC.toByte() && value!![1]==0XAC.toByte() && value!![17]==0XEC.toByte())
                {
                    // a non-zero flag means the values are in miles
                    val speedUnit = (value[14].toInt() != 0)

                    // Bytes 7-8 are in hundredths: 0x04 0xB0 is 1200, which gives 12.0. A set flag
                    // in byte 14 scales it by 1.609344.
                    speedKmh=((toUnsigned(value[7]) * 256 + toUnsigned(value[8]))/100.0f).toFloat()
                    speedKmh = if (speedUnit) (speedKmh * 1.609344).toFloat() else speedKmh

                    // Cadence comes from byte 9 alone, power from bytes 10-11 as a Short, and
                    // heart rate from bytes 12-13.
                    val rpm=toUnsigned(value[9])

                    var power=(toUnsigned(value[10]) * 256 + toUnsigned(value[11])).toShort()

                    val heartRate=toUnsigned(value[12]) * 256 + toUnsigned(value[13])


                    if(equipmentType== EquipmentType.TYPE_ROWING_MACHINE)
                    {

                        // The first rowing frame always lands here because lastSampleTime is still
                        // -1. The ninth unchanged frame in a row sets computedSpeed to zero, and
                        // until then the last computed value stays.
                        if(speedKmh==previousSpeedKmh || lastSampleTime==-1L)
                        {
                            stallCount+=1
                            //unchanged for more than 8 samples: the rower has stopped
                            if(stallCount>8)
                            {
                                computedSpeed=0.0f
                            }
                        }
                        else
                        {
                            stallCount=0
                            if(previousSpeedKmh!=-1f)
                            {
                                // Speed change times 1000 is divided by the elapsed whole seconds,
                                // with the divisor kept at 1 or more. For example, 10.0 to 12.0
                                // over 2 s gives 1000, and times 3.6 that is 3600. A negative
                                // result becomes 0.
                                var acceleration = (speedKmh - previousSpeedKmh) * 1000 / ( ( "${System.currentTimeMillis()}".toLong() / 1000) - lastSampleTime).coerceAtLeast(1)
                                acceleration=if(acceleration<0.0f) 0.0f else acceleration
                                computedSpeed=((acceleration)* 3.6).toFloat()

                                // lastSampleTime moves on only here, so unchanged frames make the
                                // next interval longer.
                                lastSampleTime = "${System.currentTimeMillis()}".toLong() / 1000
                            }
                        }
                        //keep the previous value for the next sample
                        previousSpeedKmh=speedKmh

                        if(lastSampleTime==-1L)
                        {
                            // Stamps the first rowing frame so that the next frame with a changed
                            // speed has an interval to divide by.
                            lastSampleTime = "${System.currentTimeMillis()}".toLong() / 1000
                        }

                        // Sends 1000*speedKmh where the other branch sends distance, and
                        // computedSpeed in the speed position; wheel power is -1.
                        publishSample(power, (1000*speedKmh), 0.0f, rpm,  heartRate, computedSpeed,( -1 ).toShort())
                    }
                    else
                    {
                        // Bytes 5-6 are in tenths: 0x01 0x2C is 300, which gives 30.0 before any
                        // miles conversion.
                        var speed=(toUnsigned(value[5]) * 256 + toUnsigned(value[6])) / 10f
                        speed = if (speedUnit) (speed * 1.609344).toFloat() else speed
                        // Adds speed/3.6 for each frame, so 36.0 adds 10.0.
                        distance = (if (distance == -1.0f) 0.0f else distance) + (speed / 3.6f)

                        var wheelWatt=(-1).toShort()
                        // Only bikes with coefficients at slopeIndex get A·v³ + B·v² + C·v, cut to
                        // Int and then to Short. For example, A=0, B=0, C=2 at 30.0 gives 60. In
                        // every other case the value stays -1.
                        if (equipmentType === EquipmentType.TYPE_BIKE) {
                            // power from the current slope coefficients

                            val sloBike = slopeCoefficients?.get(slopeIndex)
                            if (sloBike != null)
                            {
                                wheelWatt = (
                                    sloBike.coefA * Math.pow(speed.toDouble(), 3.0) +
                                    sloBike.coefB * Math.pow(speed.toDouble(), 2.0) +
                                    sloBike.coefC * speed
                                ).toInt()
                                    .toShort()
                            }
                        }
                        publishSample(power, distance, 0.0f, rpm,  heartRate, speed, wheelWatt)

                    }
                }
            }
        }
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>?)
    {
        // Prepares the equipment, subscribes to the service and points both write and read at one
        // characteristic. It then sends an opening packet and runs DataTask every 1000 ms after a
        // 1000 ms delay.
        prepareEquipment()
        worker.subscribeService(SERVICE_UUID, true)

        worker.setWriteCharacteristic(CHARACTERISTIC_UUID)
        worker.setReadCharacteristic(CHARACTERISTIC_UUID)

        worker?.sendPacket(byteArrayOf())

        dataTimer.scheduleAtFixedRate(DataTask(this), 1000, 1000)
    }


    companion object
    {
        val SERVICE_UUID = UUID.fromString("")
        val CHARACTERISTIC_UUID = UUID.fromString("")

    }


}
