/*
 * Bluetooth connection for a fitness device on a vendor GATT service. After services are
 * discovered it subscribes to that service, selects the write and notify characteristics and
 * raises the MTU; notifications then arrive in onValueChanged, which decodes 23-byte frames into
 * the metric fields and pushes them through updateEquipmentData. For rowing machines speed is
 * derived from the distance change over wall-clock seconds, while other equipment types carry
 * speed in the frame. The overrides are final, so subclasses cannot change this behaviour.
 */
package lordato;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import ble.BleManager;
import ble.BluetoothConnection;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

import kotlin.ExperimentalUnsignedTypes;

public class FtmsDevice extends BluetoothConnection {
    /**
     * 16-bit UUIDs placed on the Bluetooth base UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("0000FFF5-0000-1000-8000-00805F9B34FB");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");

    public final Timer dataTimer = new Timer("dataLoop", false);
    /**
     * -1 marks a metric not yet received.
     */
    public float distance = -1.0F;
    public float previousDistance = -1.0F;
    public long lastTimestamp = -1L;
    public float speedKmh = -1.0F;
    public float totalDistance = -1.0F;
    public int cadence = -1;
    public short elapsedSeconds = -1;
    public int heartRate = -1;
    public short calories = -1;
    public int idleCount;

    public FtmsDevice(Context context, String equipmentName) {
        super(context, equipmentName);
    }

    @Override
    public final void startHeartbeat() {
        super.startHeartbeat();
        String serviceUuid = SERVICE_UUID.toString();
        BleManager worker = this.worker;
        worker.startScanForService(serviceUuid);
    }

    @Override
    public final void stop() {
        super.stop();
        dataTimer.cancel();
    }

    @Override
    public final void onValueChanged(UUID uuid, byte[] byArray) {
    if (byArray == null) {
    return;
}

    // Data frames are 23 bytes long, starting with 0xFA and ending with 0xEC
    if (byArray.length == 23) {
    if (byArray[0] == -6 && byArray[22] == -20) {
    // Multi-byte values are big-endian unsigned, high byte times 256 plus low byte: bytes 0x03 and
    // 0xE8 give 1000, so a distance of 1.0.
    float distance = ((float) (toUnsignedInt(byArray[7]) * 256 + toUnsignedInt(byArray[8]))) / 1000.0F;
    this.distance = distance;
    heartRate = toUnsignedInt(byArray[9]);

    int elapsedRaw = toUnsignedInt(byArray[10]) * 256 + toUnsignedInt(byArray[11]);
    elapsedSeconds = (short) elapsedRaw;

    int cadenceRaw = toUnsignedInt(byArray[12]) * 256 + toUnsignedInt(byArray[13]);
    cadence = cadenceRaw;

    int caloriesRaw = toUnsignedInt(byArray[16]) * 256 + toUnsignedInt(byArray[17]);
    calories = (short) caloriesRaw;

    float speedValue;
    if ((equipmentType) == (Equipment2.EquipmentType.TYPE_ROWING_MACHINE)) {
    // Rowing machines report no speed; derive it from the distance delta
    float previous = previousDistance;
    // A frame in the same whole second as the last sample computes no speed and keeps the
    // earlier distance, so the next second's speed spans both.
    boolean sameSecond = System.currentTimeMillis() / 1000L == this.lastTimestamp;
    // The first frame (lastTimestamp still -1) and an unchanged distance count as idle; the last
    // speed is held until the 13th consecutive idle frame sets it to 0.
    if ((distance == previous) || (lastTimestamp == -1L)) {
    idleCount += 1;
    speedKmh = (idleCount > 12) ? 0.0F : speedKmh;
} else {
    idleCount = 0;
    if (previous != -1.0F && !sameSecond) {
    long nowMillis = System.currentTimeMillis();
    long millisPerSecond = 1000L;
    long elapsedSec = nowMillis / millisPerSecond - this.lastTimestamp;
    // Example: previous 1.200, distance 1.215 and 3 s elapsed give 0.015 * 1000 / 3 = 5.0, then
    // 18.0 km/h after the 3.6 factor; a drop in distance clamps to 0.
    float speedMs = ((distance - previous) * 1000.0F) / ((float) elapsedSec);
    float clampedSpeedMs = 0.0F;
    if (!(speedMs < 0.0F)) {
    clampedSpeedMs = speedMs;
}

    speedKmh = (float) (clampedSpeedMs * 3.6);
    long nowSec = System.currentTimeMillis() / millisPerSecond;
    this.lastTimestamp = nowSec;
}
}

    // previousDistance is updated on every frame, idle ones included, but not in the same second
    // as the last sample.
    if (!sameSecond) this.previousDistance = this.distance;
    if (this.lastTimestamp == -1L) {
    this.lastTimestamp = System.currentTimeMillis() / 1000L;
}

    speedValue = this.speedKmh;
} else {
    int unsignedByte = toUnsignedInt(byArray[5]);
    int unsignedWord = (unsignedByte * 256) + toUnsignedInt(byArray[6]);
    // Bytes 5 and 6 hold speed in tenths, e.g. 0x01 and 0x2C give 300, so 30.0.
    speedValue = ((float) unsignedWord) / 10.0F;
}

    this.speedKmh = speedValue;
    // Adds speed divided by 3.6 on each frame, starting from 0 on the first, so a frame at 18 km/h
    // adds 5.0.
    this.totalDistance = (this.totalDistance == -1.0F ? 0.0F : this.totalDistance) + (Math.max(speedValue, 0.0F) / 3.6F);
}

    // Runs for every 23-byte frame whether or not the markers matched, resending the values kept
    // from the last good frame; speed is truncated to a short, so 18.7 becomes 18.
    updateEquipmentData((short) -1, totalDistance, calories, heartRate, cadence, -1f, (short) speedKmh);
}
}

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> gattServices) {
    onServicesDiscovered();

    BleManager worker = this.worker;
    // Subscribes before choosing characteristics, then waits 200 ms before the MTU request; an
    // interrupted sleep is only logged and the request still goes out.
    worker.subscribeService(SERVICE_UUID, true);
    worker.setWriteCharacteristic(WRITE_CHAR_UUID);
    worker.setReadCharacteristic(NOTIFY_CHAR_UUID);

    try {
        Thread.sleep(200L);
    } catch (InterruptedException e) {
        Log.e("ExampleFTMSModifiecXCX", "onServicesDiscovered: Error settings MTU");
    }

    worker.gatt.requestMtu(160);
}

    @ExperimentalUnsignedTypes
    public static int toUnsignedInt(byte value) {
        // Masks off sign extension, e.g. -6 becomes 250 (0xFA) and -20 becomes 236 (0xEC).
        return value & 0xff;
    }
}
