/*
 * Adds bike-specific handling on top of the base BLE parser. Each newly accepted measurement gets
 * its elapsed time made relative to the first reading. Power is estimated from cadence with the
 * selected slope coefficients. A start notification fires once, when cadence first turns positive,
 * and the result is then published. started and startTime carry state between calls. resetState
 * clears started, while resetDistance and release clear startTime.
 */
package app.equipment.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.sensor.SlopeCoefficient;
import blesession.BleData;

public final class BikeEquipment extends BleEquipment {
    public boolean started = false;
    public double startTime = -1;
    
    public BikeEquipment(Context context, String address) {
        super(context, address);

        type = EquipmentType2.TYPE_BIKE;

        features.put(Feature.FEATURE_DISTANCE, Boolean.TRUE);
        features.put(Feature.FEATURE_SPEED, Boolean.TRUE);
        features.put(Feature.FEATURE_CADENCE, Boolean.TRUE);
    }

    @Override
    public final void write(byte[] dataByte) {
        final BleData previous = lastData;
        super.write(dataByte);

        // The base write leaves lastData untouched when it drops a packet, so comparing references
        // skips short or truncated packets.
        if (lastData == null || lastData == previous) {
            return;
        }

        if (startTime == -1) {
            startTime = lastData.time;
        }

        // A packet without elapsed time has time -1, so startTime stays -1 and time comes out as
        // -1 - (-1) = 0.
        int time = (int) (lastData.time - startTime);
        short power = 0;

        if (slopeCoefficients != null) {
            SlopeCoefficient slope = slopeCoefficients.get(slopeIndex);

            // Power is coefA·c² + coefB·c, truncated to short. For example, cadence 60 with coefA
            // 0.01 and coefB 1 gives 36 + 60 = 96.
            power = (short) (Math.pow(lastData.cadence, 2) * slope.coefA + lastData.cadence * slope.coefB);
        }

        if (lastData.cadence > 0 && !started) {
            notifyStarted();
            started = true;
        }

        publishBikeData((short) -1, time, -1, -1, lastData.cadence, (float) lastData.speed, power);
    }

    @Override
    public final void resetState() {
        started = false;
    }

    @Override
    public final void resetDistance() {
        startTime = -1;
    }

    @Override
    public final void release() {
        startTime = -1;
        // Writes the session payload after 2 seconds on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new CharacteristicWriter(this), 2_000);
        notifyReady();
    }
}
