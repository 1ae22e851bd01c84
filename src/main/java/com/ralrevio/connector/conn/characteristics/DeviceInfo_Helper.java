/*
 * Gathers the six device information packets (manufacturer name, model number, serial number,
 * hardware, firmware and software revision) into one map keyed by DeviceInfo.Type, and answers
 * DeviceInfo lookups from that map. processPacket picks the key and string value for each packet
 * type it recognises, stores the pair while holding the map's lock, then registers the DeviceInfo
 * capability; getDeviceInfo reads under the same lock.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;

import java.util.EnumMap;
import java.util.Map;

/**
 * Collects the device information packets into DeviceInfo.
 */
public class DeviceInfo_Helper extends CharacteristicHelper implements DeviceInfo {

    private final Logger L;

    /**
     * Holds at most one value per Type, so a later packet of the same type replaces the earlier
     * value; a type not yet received reads back as null.
     */
    private final Map<Type, String> mValues = new EnumMap<>(Type.class);

    public DeviceInfo_Helper(Context context, String id, CharacteristicHelper.Observer observer) {
        super(observer);
        // The id is put in the log tag so that lines from several devices can be told apart.
        L = new Logger("DeviceInfo_Helper " + id);
    }

    public DeviceInfo_Helper(Context context, String id, CharacteristicHelper.Observer observer, Object device) {
        this(context, id, observer);
    }

    @Override
    public void processPacket(Packet packet) {
        final Type type;
        final String value;
        // Each case casts the packet to the class that matches its type tag, so the tag and the
        // class have to agree or the cast throws.
        switch (packet.getType()) {
            case ManufacturerNamePacket:
                type = Type.MANUFACTURER_NAME;
                value = ((ManufacturerNamePacket) packet).getManufacturerName();
                break;
            case ModelNumberPacket:
                type = Type.MODEL_NUMBER;
                value = ((ModelNumberPacket) packet).getModelNumber();
                break;
            case SerialNumberPacket:
                type = Type.SERIAL_NUMBER;
                value = ((SerialNumberPacket) packet).getSerialNumber();
                break;
            case HardwareRevisionPacket:
                type = Type.HARDWARE_REVISION;
                value = ((HardwareRevisionPacket) packet).getHardwareRevision();
                break;
            case FirmwareRevisionPacket:
                type = Type.FIRMWARE_REVISION;
                value = ((FirmwareRevisionPacket) packet).getFirmwareRevisionName();
                break;
            case SoftwareRevisionPacket:
                type = Type.SOFTWARE_REVISION;
                value = ((SoftwareRevisionPacket) packet).getSoftwareRevision();
                break;
            // Packets of any other type return here, before logging, storing or registering, so
            // they leave this helper unchanged.
            default:
                return;
        }
        L.i("processPacket", type, value);
        synchronized (mValues) {
            mValues.put(type, value);
        }
        // This runs for every accepted packet, not only for the first of them.
        registerCapability(Capability.CapabilityType.DeviceInfo);
    }

    @Override
    public String getDeviceInfo(Type type) {
        // Locking the same map as processPacket means a reader sees either the old value or the
        // new one for a type.
        synchronized (mValues) {
            return mValues.get(type);
        }
    }
}
