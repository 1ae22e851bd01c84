/*
 * Drives an FTMS treadmill over Bluetooth LE. onValueChanged decodes treadmill data, inclination
 * range, control-point responses, machine status and RSC frames into the inherited speed, slope,
 * heart rate, power and cadence fields. setSpeed and writeSlope encode commands and send them
 * through worker to the control point. onServicesDiscovered queues reads of device information and
 * the speed range, and onCharacteristicRead stores the results; those values later bound setSpeed
 * and decide whether a machine-status frame triggers an automatic start.
 */
package app.equipment.bike3;

import static logging.AppLog.logger;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import ble.BleManager;
import ble.BluetoothConnection;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public final class FtmsTreadmill extends FitnessBikeDevice implements ftms.EquipmentBLEFTMSTreadmill {

  /**
   * Filled by the device-information read and empty until then; together with modelName it decides
   * whether a machine-status frame sends a start command.
   */
  public String manufacturerName = "";
  public String modelName = "";
  /**
   * Lower and upper speed limits in km/h from the speed-range read; both stay 0 until that read
   * arrives, so setSpeed clamps every request to 0 before then.
   */
  public float minSpeed;
  public float maxSpeed;
  /** The fitness machine's supported speed range. */
  public final UUID speedRangeUuid = UUID.fromString("00002ad4-0000-1000-8000-00805f9b34fb");

  /**
   * Marks slope and speed as controllable in mReceiver and reports distance, cadence, speed and
   * power as features.
   */
  public FtmsTreadmill(Context context, String macAddress) {
    super(context, macAddress);
    equipmentType = EquipmentType.TYPE_TREADMILL;
    mReceiver.put(EquipmentFeature.FEATURE_SLOPE, true);
    mReceiver.put(EquipmentFeature.FEATURE_SPEED, true);
    isControllable = true;
    features.put(EquipmentFeature.FEATURE_DISTANCE, true);
    features.put(EquipmentFeature.FEATURE_CADENCE, true);
    features.put(EquipmentFeature.FEATURE_SPEED, true);
    features.put(EquipmentFeature.FEATURE_POWER, true);
  }

  /** The belt speed is the instant speed of the last treadmill data frame. */
  @Override public float getBeltSpeed() {
    return speedKmh;
  }

  /**
   * Runs the parent's handling first, then dispatches on the characteristic. Any exception,
   * including an index past the end of a short frame, is caught and logged, so a single bad
   * notification does not stop later ones.
   */
  @Override public void onValueChanged(UUID characteristicUuid, byte[] data) {
    UUID controlPointUuid = super.controlPointUuid;

    super.onValueChanged(characteristicUuid, data);

    BleManager worker = super.worker;

    try {
      if (treadmillDataUuid.equals(characteristicUuid)) {
        if (data.length >= 2) {
          // calculate flags
          int flags = data[0] * 256 + data[1];
          // index points at the byte before the next field, so each field is read from index + 1
          // onward and index is then advanced past it.
          int index = 1;

          if ((flags & 0x0100) == 0) {
            // Instant speed
            Integer.toHexString(data[index + 2] & 0xFF);
            Integer.toHexString(data[index + 1] & 0xFF);

            // Little-endian hundredths of km/h: bytes 0xE8, 0x03 give 1000, so speedKmh becomes
            // 10.0.
            int rawSpeed = (data[index + 2] & 0xFF) * 256 + (data[index + 1] & 0xFF);
            speedKmh = rawSpeed * 0.01f;

            index += 2;
          }
          // fields that are not read only advance the index
          if ((flags & 0x0200) == 0x0200) {
            index += 2;
          }
          if ((flags & 0x0400) == 0x0400) {
            index += 3;
          }
          if ((flags & 0x0800) == 0x0800) {
            // Reads a 16-bit value in tenths, floors it at 0, then skips the field's four bytes.
            minSlope = ((data[index + 2] & 0xFF) * 256 + (data[index + 1] & 0xFF)) / 10.0f;
            if (minSlope < 0) {
              minSlope = 0;
            }
            index += 4;
          }
          if ((flags & 0x1000) == 0x1000) {
            index += 4;
          }
          if ((flags & 0x2000) == 0x2000) {
            index++;
          }
          if ((flags & 0x4000) == 0x4000) {
            index++;
          }
          if ((flags & 0x8000) == 0x8000) {
            index += 5;
          }
          if ((flags & 0x0001) == 1) {
            // Heart rate is a single byte, so index is advanced first and the byte at the new
            // index is read.
            index++;
            heartRate = toUnsigned(data[index]);
          }
          if ((flags & 0x0002) == 2) {
            index++;
          }
          if ((flags & 0x0004) == 4) {
            index += 2;
          }
          if ((flags & 0x0008) == 8) {
            index += 2;
          }
          if ((flags & 0x0010) == 16) {
            // Power is read three and four bytes past index without advancing, since no later
            // field is parsed.
            power = (data[index + 4] & 0xFF) * 256 + (data[index + 3] & 0xFF);
          }
        }
      } else if (inclinationRangeUuid.equals(characteristicUuid)) {
        if (4 <= data.length) {
          // Little-endian 16-bit value made signed by hand: 0xFFEC is 65516, minus 0x10000 gives
          // -20, so maxSlope is -2.0.
          int i = (data[1] & 0xFF) * 256 + (data[0] & 0xFF);
          if (i >= 0x8000) {
            maxSlope = (i - 0x10000) / 10.0f;
          } else {
            maxSlope = i / 10.0f;
          }
          // The next two bytes are read as a signed short in tenths.
          slopeOffset = (short) ((data[3] & 0xFF) * 256 + (data[2] & 0xFF)) / 10.0f;
          logger.setTag("FTMSTREAD");
          logger.debug("minIncline " + maxSlope + " maxIncline " + slopeOffset);
        }
      } else if (controlPointUuid.equals(characteristicUuid)) {
        // A response frame has 0x80 first, the request's opcode second and a result byte third,
        // where 1 means success.
        if (3 <= data.length) {
          boolean result = data[2] == 0x01;
          if (data[0] == (byte) 0x80) {
            if (data[1] == (byte) OP_CODE_REQUEST_CONTROL) {
              if (result) {
                logger.setTag("FTMSTREAD");
                logger.info("OP_CODE_REQUEST_CONTROL SUCCESS");
              } else {
                logger.setTag("FTMSTREAD");
                logger.error("OP_CODE_REQUEST_CONTROL ERROR");

                // When the control request is refused, the control point is selected again and a
                // single zero byte is sent.
                worker.setWriteCharacteristic(controlPointUuid);
                worker.sendPacket(new byte[]{0});
              }
            } else if (data[1] == startOpCode) {
              if (result) {
                logger.setTag("FTMSTREAD");
                logger.info("OP_CODE_START_OR_RESUME_TRAINING SUCCESS");
              } else {
                logger.setTag("FTMSTREAD");
                logger.error("OP_CODE_START_OR_RESUME_TRAINING ERROR");

                // A failed start sets controlGranted and sends stop together with the
                // request-control opcode, resending once if sendPacket returns false. When the
                // stop response later succeeds, the branch below clears the flag and sends start
                // again.
                controlGranted = true;

                worker.setWriteCharacteristic(controlPointUuid);
                boolean stopCommandFail = !worker.sendPacket(new byte[]{stopOpCode, requestControlOpCode});

                if (stopCommandFail) {
                  worker.sendPacket(new byte[]{stopOpCode, requestControlOpCode});
                }
              }
            } else if (data[1] == stopOpCode) {
              if (result) {
                logger.setTag("FTMSTREAD");
                logger.info("OP_CODE_STOP_OR_PAUSE_TRAINING SUCCESS");

                // Only a stop sent by the failed-start recovery is followed by a new start;
                // clearing the flag first makes that happen once.
                if (controlGranted) {
                  controlGranted = false;
                  worker.setWriteCharacteristic(controlPointUuid);
                  worker.sendPacket(new byte[]{startOpCode});
                }
              }
            }
          }
        }
      } else if (machineStatusUuid.equals(characteristicUuid)) {
        // A status frame whose first byte equals 4 triggers a start command, which is skipped only
        // when both device-information strings match fixed values.
        if (0 < data.length && data[0] == (byte) 4) {
          if (!manufacturerName.toLowerCase().equals("decathlon") || !modelName.toLowerCase().equals("")) {
            worker.setWriteCharacteristic(controlPointUuid);
            worker.sendPacket(new byte[]{startOpCode});
          }
        }
      } else if (rscMeasurementUuid.equals(characteristicUuid) && 3 < data.length) {
        // read cadence
        cadence = (int) BluetoothConnection.readUnsignedValue(1, 3, data);

        logger.setTag("FTMSTREAD");
        logger.info("onDataChanged cadence:  %s",
            BluetoothConnection.readUnsignedValue(1, 3, data));
      }
    } catch (Exception e) {
      logger.setTag("FTMSTREAD");
      logger.exception(e, "Unexpected error");
    }
  }

  @Override public void setFeature(EquipmentFeature feature, float value) {
    super.setFeature(feature, value);
    // Speed changes are also written to the machine, but only when supportsSpeed is set.
    if (feature == EquipmentFeature.FEATURE_SPEED && supportsSpeed) {
      setSpeed(value);
    }
  }

  @Override public void onReady() {
    // Requests 1 km/h, clamped by setSpeed to the current range, then lets worker continue with
    // its next descriptor write.
    setSpeed(1);
    worker.writeNextDescriptor();
  }

  @Override public void onServicesDiscovered(List<BluetoothGattService> gattService) {
    // The manufacturer-name and model-number reads are queued only if the device-information
    // service exposes them. The speed-range read is queued after the parent's own discovery
    // handling.
    for (BluetoothGattService gatService : gattService) {
      if (gatService.getUuid().equals(deviceInformationServiceUuid)) {
        for (BluetoothGattCharacteristic mCharacteristic : gatService.getCharacteristics()) {
          if (mCharacteristic.getUuid().equals(manufacturerNameUuid)) {
            worker.setReadCharacteristic(manufacturerNameUuid);
            worker.readTargetCharacteristic();
          } else if (mCharacteristic.getUuid().equals(modelNumberUuid)) {
            worker.setReadCharacteristic(modelNumberUuid);
            worker.readTargetCharacteristic();
          }
        }
      }
    }
    super.onServicesDiscovered(gattService);
    worker.setReadCharacteristic(speedRangeUuid);
    worker.readTargetCharacteristic();
  }

  @Override public void onCharacteristicRead(UUID characteristicUuid, byte[] value) {
    super.onCharacteristicRead(characteristicUuid, value);
    if (manufacturerNameUuid.equals(characteristicUuid)) {
      manufacturerName = new String(value, StandardCharsets.UTF_8);
    } else if (modelNumberUuid.equals(characteristicUuid)) {
      modelName = new String(value, StandardCharsets.UTF_8);
    } else if (speedRangeUuid.equals(characteristicUuid)) {
      // Bounds are little-endian hundredths of km/h, so bytes 0x64, 0x00 give 1.00. A value
      // shorter than six bytes leaves both limits unchanged.
      if (value.length >= 6) {
        minSpeed = ((value[1] & 0xFF) * 256 + (value[0] & 0xFF)) / 100.0f;
        maxSpeed = ((value[3] & 0xFF) * 256 + (value[2] & 0xFF)) / 100.0f;
      }
    }
  }

  @Override public void writeSlope(float value) {
    targetSlope = value;
    // Converted to tenths, truncated and floored at 0: 2.57 becomes 25 and is sent as opcode 3
    // with bytes 25, 0.
    int slope = (int) (value * 10);
    if (slope < 0) {
      slope = 0;
    }
    byte minor_byte = (byte) (slope % 256);
    byte major_byte = (byte) ((slope / 256));

    worker.setWriteCharacteristic(controlPointUuid);
    worker.sendPacket(new byte[]{3, minor_byte, major_byte});
  }

  public void setSpeed(float speed) {
    // Clamps to the stored range, then sends hundredths as opcode 2 followed by the low and high
    // bytes: 8.5 becomes 850, sent as 82, 3.
    if (speed > maxSpeed) {
      speed = maxSpeed;
    } else if (speed < minSpeed) {
      speed = minSpeed;
    }

    speed = speed * 100;

    byte minor_byte = (byte) (speed % 256);
    byte major_byte = (byte) ((speed / 256));

    worker.setWriteCharacteristic(controlPointUuid);
    worker.sendPacket(new byte[]{2, minor_byte, major_byte});
  }
}
