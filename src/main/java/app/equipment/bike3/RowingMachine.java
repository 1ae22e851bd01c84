/*
 * Reads FTMS rower data notifications into cadence, stroke count, speed, power and heart rate, and
 * handles control-point responses to keep a session running. A granted control request is followed
 * by start, and a successful start by writeSlope(5). A failed start leads to stop plus a new
 * control request, and a successful stop then restarts training. writeSlope routes every slope
 * target through writePowerForSlope.
 */
package app.equipment.bike3;

import android.content.Context;
import android.util.Log;

import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;

import java.util.UUID;

public class RowingMachine extends FitnessBikeDevice {
  public RowingMachine(Context context, String macAddress) {
    super(context, macAddress);
    equipmentType = EquipmentType.TYPE_ROWING_MACHINE;
    isControllable = true;
    mReceiver.put(EquipmentFeature.FEATURE_SLOPE, true);
    features.put(EquipmentFeature.FEATURE_DISTANCE, true);
    features.put(EquipmentFeature.FEATURE_CADENCE, true);
    features.put(EquipmentFeature.FEATURE_SPEED, true);
    features.put(EquipmentFeature.FEATURE_POWER, true);
  }

  @Override public final void onValueChanged(UUID characteristicUuid, byte[] values) {
    super.onValueChanged(characteristicUuid, values);
    if (rowerDataUuid.equals(characteristicUuid)) {
      if (values.length >= 2) {
        int flags = values[0] * 256 + values[1];
        int index = 1;
        if ((flags & 0x0100) == 0) { // Stroke Rate and Stroke Count are present
          // Stroke rate is one byte in half-strokes per minute, so 40 gives cadence 20; stroke
          // count follows as a little-endian 16-bit value. Each read is checked against the frame
          // length first.
          if (index + 1 < values.length) {
            // Stroke Rate
            cadence = (int) ((values[index + 1] & 0xFF) * 0.5);

            // Stroke Count
            if (index + 3 < values.length) {
              strokeCount = (values[index + 3] & 0xFF) * 256 + (values[index + 2] & 0xFF);
            }
            // index skips the whole three-byte block when the rate byte is present, but only one
            // byte when the frame ends before it.
            index += 3;
          } else {
            index++;
          }
        }
        if ((flags & 0x0200) == 512) {
          index = index + 1;
        }
        if ((flags & 0x0400) == 1024) {
          index = index + 3;
        }
        if ((flags & 0x0800) == 2048) {
          if (index + 2 < values.length) {
            // Pace in seconds per 500 m converts as 1800 / pace, so 120 gives 15 km/h; a zero pace
            // or a truncated frame gives 0.
            float pace = (values[index + 2] & 0xFF) * 256 + (values[index + 1] & 0xFF);
            if(pace != 0) {
              speedKmh = 1800.0f / pace;
            } else {
              speedKmh = 0.0f;
            }
          } else {
            speedKmh = 0.0f;
          }
          index += 2;
        }
        if ((flags & 0x1000) == 4096) {
          index = index + 2;
        }
        if ((flags & 0x2000) == 8192) {
          // When the frame is too short for the two power bytes, power is set to 0 rather than
          // kept from the previous frame.
          if (index + 2 < values.length) {
            // calculate power
            power = (values[index + 2] & 0xFF) * 256 + (values[index + 1] & 0xFF);
          } else {
            power = 0;
          }
          index += 2;
        }
        if ((flags & 0x4000) == 16384) {
          index = index + 2;
        }
        if ((flags & 0x8000) == 32768) {
          index = index + 2;
        }
        if ((flags & 0x0001) == 1) {
          index = index + 5;
        }
        if ((flags & 0x0002) == 2) { // Heart rate
          if (index + 1 < values.length) {
            // Heart rate is read at index + 1 without advancing, since it is the last field
            // parsed.
            heartRate = toUnsigned(values[index + 1]);
          }
        }
      }
    } else if (controlPointUuid.equals(characteristicUuid)) {
      if (3 <= values.length) {
        boolean result = values[2] == 0x01;
        if (values[0] == (byte) 0x80) {
          if (values[1] == (byte) OP_CODE_REQUEST_CONTROL) { // request control
            if (result) {
              // Once control is granted, start is sent directly. If that send fails,
              // controlGranted is set and stop with a control request is sent, so the stop
              // response below restarts training.
              boolean startCommandFail = !worker.sendPacket(new byte[]{startOpCode});
              if (startCommandFail) {
                controlGranted = true;
                worker.sendPacket(new byte[]{stopOpCode, requestControlOpCode});
              }
            } else {
              Log.e("KEVFTMSROWER", "OP_CODE_REQUEST_CONTROL ERROR");
              worker.setWriteCharacteristic(controlPointUuid);
              worker.sendPacket(new byte[]{0});
            }
          } else if (values[1] == startOpCode) {
            if (result) {
              // A successful start applies a slope target of 5 through writeSlope.
              writeSlope(5);
            } else {
              Log.e("KEVFTMSROWER", "OP_CODE_START_OR_RESUME_TRAINING ERROR");
              controlGranted = true;
              worker.setWriteCharacteristic(controlPointUuid);
              boolean stopCommandFail = !worker.sendPacket(new byte[]{stopOpCode, requestControlOpCode});
              if (stopCommandFail) {
                worker.sendPacket(new byte[]{stopOpCode, requestControlOpCode});
              }
            }
          } else if (values[1] == stopOpCode) {
            if (result && controlGranted) {
              controlGranted = false;
              worker.setWriteCharacteristic(controlPointUuid);
              worker.sendPacket(new byte[]{startOpCode});
            }
          }
        }
      }
    }
  }

  /**
   * Slope targets are stored and converted by writePowerForSlope instead of being written to the
   * control point.
   */
  @Override public final void writeSlope(float value) {
    targetSlope = value;
    writePowerForSlope(value);
  }
}
