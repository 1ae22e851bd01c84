/*
 * Specialises the fitness machine connection for an indoor bike that takes slopes. The constructor
 * marks it as an interactive bike that receives slope and power and reports distance, cadence,
 * speed and power. Indoor bike data notifications are parsed into speed, power, cadence and heart
 * rate. When the bike never reports cadence, cadence is estimated from power through the slope
 * coefficient table. Control-point responses drive the request, start and stop exchange.
 * writeSlope sends either a simulation packet or, for bikes that only support power, a level taken
 * from the resistance range.
 */
package app.equipment.bike3;

import android.content.Context;
import android.util.Log;

import app.sensor.SlopeCoefficient;

import ble.BleManager;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.UUID;

public final class SlopeBikeDevice extends FitnessBikeDevice {
    /**
     * Becomes true on the first packet carrying a cadence field and is never cleared, which turns
     * off the power-based estimate for the rest of this object's life.
     */
    public boolean cadencePresent;

    public SlopeBikeDevice(Context context, String address) {
        super(context, address);
        cadencePresent = false;
        equipmentType = Equipment2.EquipmentType.TYPE_BIKE;
        mReceiver.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, true);
        mReceiver.put(Equipment2.EquipmentFeature.FEATURE_POWER, true);
        ftmsEnabled = true;
        mode = Equipment2.EquipmentMode.INTERACTIVE;
        features.put(Equipment2.EquipmentFeature.FEATURE_DISTANCE, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_CADENCE, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_SPEED, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_POWER, true);
    }

    @Override
    public final void onValueChanged(UUID uuid, byte[] values) {
        // The base call handles the resistance fallback before the bike-specific parsing.
        super.onValueChanged(uuid, values);
        if (super.indoorBikeDataUuid.equals(uuid)) {
            if (values.length >= 2) {
                // Each flag announces an optional field, so the read position moves past it
                final int flags = values[0] * 256 + values[1];
                int pos = 1;
                if ((flags & 256) == 0) {
                    if (2 + 1 < values.length) {
                        // Speed is in hundredths of km/h: bytes 0xC4 0x09 give 2500, so 25.0 km/h.
                        speedKmh = 0.01f * ((values[2 + 1] & 255) * 256 + (values[2] & 255));
                    }
                    pos = 1 + 2;
                }
                if ((flags & 512) == 512) {
                    pos += 2;
                }
                if ((flags & 1024) == 1024) {
                    int lowIndex = pos + 1;
                    int highIndex = lowIndex + 1;
                    if (highIndex < values.length) {
                        // Power is the 16-bit little-endian value after the current position,
                        // halved. With speed and the 512 field present, pos is 5 and power sits in
                        // bytes 6 and 7.
                        power = (int) (((values[highIndex] & 255) * 256 + (values[lowIndex] & 255)) * 0.5);
                    }
                    // pos ends on the last byte read, so the next field starts at pos + 1.
                    pos = highIndex;
                }
                if ((flags & 2048) == 2048) {
                    pos += 2;
                }
                if ((flags & 4096) == 4096) {
                    pos += 3;
                }
                if ((flags & 8192) == 8192) {
                    pos += 2;
                }
                if ((flags & 16384) == 16384) {
                    int pos2 = pos + 1;
                    int pos3 = pos2 + 1;
                    cadencePresent = true;
                    if (pos3 < values.length) {
                        // Same layout as power, but unscaled.
                        cadence = (values[pos3] & 255) * 256 + (values[pos2] & 255);
                    }
                    pos = pos3;
                }
                if ((flags & 32768) == 32768) {
                    pos += 2;
                }
                if ((flags & 1) == 1) {
                    pos += 5;
                }
                if ((flags & 2) == 2) {
                    int pos2 = pos + 1;
                    if (pos2 < values.length) {
                        // Heart rate is the single byte after the current position.
                        heartRate = toUnsigned(values[pos2]);
                    }
                }
                if (!cadencePresent) {
                    List<SlopeCoefficient> list = slopeCoefficients;
                    // The estimate is a·power² + b·power: a = 0.001, b = 0.3 and power 200 give 40
                    // + 60 = 100. If no range holds currentSlope, the index selected earlier is
                    // used.
                    if ((list != null) && (list.isEmpty() ^ true)) {
                        selectCoefficient(currentSlope);
                        SlopeCoefficient slopeCoefficient = slopeCoefficients.get(slopeIndex);
                        if (slopeCoefficient != null) {
                            cadence = (int) (slopeCoefficient.coefA * Math.pow(power, 2.0d) + (slopeCoefficient.coefB * (float) power));
                        }
                    }
                }
            }
        } else {
            UUID controlPoint = controlPointUuid;
            if (controlPoint.equals(uuid)) {
                if (values.length >= 3) {
                    // Responses start with -128, then the request's op code and its result, where
                    // 1 counts as success.
                    boolean success = values[2] == 1;
                    if (values[0] == -128) {
                        byte opCode = values[1];
                        byte requestControlOpCode = (byte)0;
                        BleManager manager;
                        if (opCode == requestControlOpCode) {
                            if (success) {
                                manager = worker;
                                if (!manager.sendPacket(new byte[]{7})) {
                                    controlGranted = true;
                                    manager.sendPacket(new byte[]{super.stopOpCode, super.requestControlOpCode});
                                }
                            } else {
                                // A refused request is repeated by writing op code 0 again.
                                Log.e("", "OP_CODE_REQUEST_CONTROL ERROR");
                                manager = worker;
                                manager.setWriteCharacteristic(controlPoint);
                                manager.sendPacket(new byte[]{requestControlOpCode});
                            }
                        } else if (opCode == super.startOpCode) {
                            if (success) {
                                // A successful start sets an initial 5 percent slope.
                                writeSlope(5.0f);
                            } else {
                                Log.e("", "OP_CODE_START_OR_RESUME_TRAINING ERROR");
                                controlGranted = true;
                                manager = worker;
                                manager.setWriteCharacteristic(controlPointUuid);
                                if (!manager.sendPacket(new byte[]{super.stopOpCode, super.requestControlOpCode})) {
                                    manager.sendPacket(new byte[]{super.stopOpCode, super.requestControlOpCode});
                                }
                            }
                        } else if (opCode == super.stopOpCode && success && controlGranted) {
                            controlGranted = false;
                            manager = worker;
                            manager.setWriteCharacteristic(controlPointUuid);
                            manager.sendPacket(new byte[]{super.startOpCode});
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void writeSlope(float f) {
        // The target is stored even when nothing is sent.
        targetSlope = f;
        UUID resistanceRangeUuid = super.resistanceRangeUuid;
        BleManager manager = worker;
        manager.setReadCharacteristic(resistanceRangeUuid);
        // Bikes with power support but no slope support get a resistance level from the range.
        // Every other case, including neither flag set, gets the simulation packet.
        if (!super.supportsSlope && super.supportsPower) {
            if (super.supportsPower) {
                writePowerForSlope(f);
            }
        } else {
            // Grade goes in hundredths of a percent as a 16-bit two's complement value: -2.5 gives
            // -250 + 65536 = 65286, sent as bytes 6 and 255.
            int slope = ((int) (f * 100.0f));
            if (f < 0.0f) {
                slope += 65536;
            }
            int slope1 = slope % 256;
            int slope2 = (slope - slope1) / 256;
            manager.setWriteCharacteristic(controlPointUuid);
            // The packet is op 17, two zero bytes, the grade, rolling resistance times 10000
            // (0.004 gives 40) and air resistance times 100 (0.51 gives 51).
            manager.sendPacket(new byte[]{17, 0, 0, (byte) slope1, (byte) slope2, (byte) (((int) (super.rollingResistance * 10000.0f))), (byte) (((int) (super.windResistance * 100.0f)))});
        }
    }
}
