/*
 * Reassembles marked, byte-stuffed frames from incoming byte chunks, decodes each frame's
 * characteristic, access type and value, and pushes the results into a listener, most of which
 * must be a TrainerDevice. parseFrames keeps unfinished bytes in protocol.buffer between calls and
 * hands each decoded frame to dispatchMessage on the handler registered with protocol. sendPacket
 * builds the reverse form: header and payload, a CRC, escaping and the two markers. The
 * authenticated flag links both directions: an ANSWER to the authentication characteristic sets
 * it, and until then only authentication packets are written.
 */
package app.protocol;

import android.util.Log;

import app.equipment.TrainerDevice;
import app.equipment.bluetooth.Connection;
import logging.AppLogger;
import checksum.Crc16Table;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class ProtocolHandler extends Connection implements EquipmentSession
{
	/**
	 * Receives decoded values; most switch cases cast it to TrainerDevice, so another
	 * implementation would throw ClassCastException there.
	 */
	public ProtocolListener listener;
	/**
	 * Must be set before use; holds the carry-over buffer, the characteristic and access-type code
	 * maps, and the handler that frames are dispatched to.
	 */
	public GattProtocol protocol;

	/**
	 * Gates sendPacket: while false, only authentication packets are written.
	 */
	public boolean authenticated;
	public ProtocolHandler(String id)
	{
		super(id);
	}
	/**
	 * Clearing the flag means every non-authentication packet is dropped until a new ANSWER
	 * arrives for the authentication characteristic.
	 */
	@Override public final synchronized void reset()
	{
		authenticated = false;

		super.reset();
	}
	/**
	 * Appends data to the leftover bytes, cuts out each complete frame, keeps the tail for the
	 * next call, then unstuffs and decodes every frame found.
	 */
	public final void parseFrames(byte[] data)
	{
		/* basically, we need our data in a single array  */
		if(protocol.buffer == null)
			protocol.buffer = data;
		else
		{
			// Leftover bytes come first so a frame split across two chunks is rejoined in order.
			byte[] mergedBytes = new byte[protocol.buffer.length + data.length];
			System.arraycopy(protocol.buffer, 0, mergedBytes, 0, protocol.buffer.length);
			System.arraycopy(data, 0, mergedBytes, protocol.buffer.length, data.length);
			protocol.buffer = mergedBytes;
		}

		/* find start- and end-marker */

		ArrayList<byte[]> frames = new ArrayList<>();
		// Both stay -1 until a marker is seen; a later start marker replaces an earlier one, so
		// only the last start before an end counts.
		int frameBegin = -1;
		int frameEnd = -1;
		int markerIndex = 0;
		/* end of the last complete frame (end marker plus two crc bytes) */
		int processedEnd = 0;

		// An end marker before any start is ignored; a frame is taken only once the two CRC bytes
		// after its end marker are also in the buffer.
		for(markerIndex = 0; markerIndex < protocol.buffer.length; markerIndex++)
		{
			if(protocol.buffer[markerIndex] == GattProtocol.startMarker.value)
				frameBegin = markerIndex;

			else if(protocol.buffer[markerIndex] == GattProtocol.endMarker.value)
			{
				/* there has to be a startMarker ... */
				if(frameBegin >= 0)
					frameEnd = markerIndex;
			}

			/* start- and end-marker found ... */

			if(frameBegin != -1 && frameEnd != -1 && frameEnd + 3 <= protocol.buffer.length)
			{
				// Example: start at 4 and end at 15 give a 14-byte frame covering the start marker
				// through the two CRC bytes.
				byte[] frame = new byte[frameEnd - frameBegin + 3];

				System.arraycopy(protocol.buffer, frameBegin, frame, 0, frame.length);

				if(frame.length > 0)
					frames.add(frame);

				// Example: a 20-byte buffer whose only complete frame ends at index 9 gives 12, so
				// bytes 12 to 19 are kept.
				processedEnd = frameEnd + 3;

				// Clearing both lets the scan look for another frame later in the same buffer.
				frameBegin = -1;
				frameEnd = -1;
			}
		}

		/* dismiss already processed frames - keep the rest ... */
		if(processedEnd < 0)
			processedEnd = 0;

		// Everything after the last complete frame, including a partial frame, stays for the next
		// call.
		byte[] newBuffer = new byte[protocol.buffer.length - processedEnd];
		System.arraycopy(protocol.buffer, processedEnd, newBuffer, 0, newBuffer.length);
		protocol.buffer = newBuffer;

		/* forwarding frames ... */

		if(frames.size() > 0)
		{
			// Each escape marker byte is dropped; if the byte after it equals one of the escaped
			// values, the matching marker value is written instead.
			for(byte[] rawFrame : frames)
			{
				/* delete byte stuffing ... */

				byte cmp = -1;
				ArrayList<Byte> buf = new ArrayList<>();
				for(int i = 0; i < rawFrame.length; i++)
				{
					byte cursor = rawFrame[i];

					// The escape marker itself matches the second part of the test and, unless it
					// also equals one of the escaped values, adds nothing.
					if(((cmp != -1 && cmp == GattProtocol.escapeMarker.value) &&
								(cursor == GattProtocol.startMarker.escapedValue || cursor == GattProtocol.endMarker.escapedValue || cursor == GattProtocol.escapeMarker.escapedValue)) ||
							   (cursor == GattProtocol.escapeMarker.value))
					{
						if(cursor == GattProtocol.startMarker.escapedValue)
							buf.add(GattProtocol.startMarker.value);

						else if(cursor == GattProtocol.endMarker.escapedValue)
							buf.add(GattProtocol.endMarker.value);

						else if(cursor == GattProtocol.escapeMarker.escapedValue)
							buf.add(GattProtocol.escapeMarker.value);

					}
					else buf.add(cursor);

					// Remembers the previous raw byte so an escaped value is recognised only right
					// after an escape marker.
					cmp = cursor;
				}

				/* decomposition of data fields ... */

				GattProtocol.Characteristic characteristicType = null;
				GattProtocol.AccessType accessType = null;
				// Layout after unstuffing: start marker at 0, characteristic at 1 and 2, access
				// type at 3, length at 4 and 5, then value, end marker and CRC.
				byte[] array = new byte[buf.size()];
				for(int n = 0; n < buf.size(); n++)
					array[n] = buf.get(n);

				/* marker, characteristic, access type and length field are required */
				if(array.length < 6)
					continue;

				byte[] characteristicRaw = new byte[2];
				System.arraycopy(array, 1, characteristicRaw, 0, 2);

				// Linear search over the code map; an unknown code leaves the type null and the
				// frame is not dispatched.
				for(Map.Entry<GattProtocol.Characteristic, byte[]> characteristic : protocol.characteristics.entrySet())
				{
					if(Arrays.equals(characteristicRaw, characteristic.getValue()))
					{
						characteristicType = characteristic.getKey();
						break;
					}
				}

				byte[] accessRaw = new byte[1];
				System.arraycopy(array, 3, accessRaw, 0, 1);

				// Same lookup for the one access-type byte; no match also blocks dispatch.
				for(Map.Entry<GattProtocol.AccessType, Byte> acces_type : protocol.accessTypes.entrySet())
				{
					if(accessRaw[0] == acces_type.getValue())
					{
						accessType = acces_type.getKey();
						break;
					}
				}

				int dataLength;
				byte[] value = null;

				byte[] lengthRaw = new byte[2];
				System.arraycopy(array, 4, lengthRaw, 0, 2);

				dataLength = GattProtocol.toInt(lengthRaw);
				try
				{
					// The length must fit in what follows the header; otherwise value stays null
					// and is passed on as null.
					if(dataLength > 0 && dataLength <= array.length - 6)
					{
						value = new byte[dataLength];

						System.arraycopy(array, 6, value, 0, dataLength);
					}
				}
				catch(Exception e)
				{
					AppLogger.logger.d(e, "Error when extract value.");
				}

				if(protocol.handler != null && characteristicType != null && accessType != null)
					((ProtocolHandler) protocol.handler).dispatchMessage(characteristicType, accessType, value);
			}
		}
	}
	/**
	 * Routes a decoded value by the characteristic's ordinal; a null bytes array reaches toInt in
	 * the cases without their own check.
	 */
	public final void dispatchMessage(GattProtocol.Characteristic characteristicType, GattProtocol.AccessType accessType, byte[] bytes)
	{
		/* the cases are ordinals of GattProtocol.Characteristic */
		switch(characteristicType.ordinal())
		{
			case 0: // AUTHENTIFICATION
			{
				if(accessType == GattProtocol.AccessType.ANSWER)
				{
					// Set before the callback so packets sent from onAnswer already pass the
					// authentication gate in sendPacket.
					authenticated = true;
					if(listener != null)
						listener.onAnswer();
				}
				else if(accessType == GattProtocol.AccessType.ERROR)
				{
					authenticated = false;
					if(listener != null)
					{
						((TrainerDevice) listener).starting = false;
						((TrainerDevice) listener).onAuthenticationFailed();
					}
				}
			}
			break;
			case 4:
			{
				// Only the second byte is used, read as unsigned, so 0xC8 gives 200.
				if(bytes == null || bytes.length < 2)
					break;
				int level = bytes[1] & 0xff;
				if(listener != null)
					((TrainerDevice) listener).level = level;
			}
			break;

			case 5:
				if(listener != null)
					listener.setValue(GattProtocol.toInt(bytes));
				break;

			case 6:
			case 11:
			case 26:
			case 28:
			case 29:
			case 36:
				if(listener != null)
					GattProtocol.toInt(bytes);
				break;

			case 7:
				if(listener != null)
					listener.setLevel(GattProtocol.toInt(bytes));
				break;

			case 8:
				if(listener != null)
					((TrainerDevice) listener).powerMin = GattProtocol.toInt(bytes);
				break;

			case 9:
				if(listener != null)
					((TrainerDevice) listener).powerMax = GattProtocol.toInt(bytes);
				break;

			case 10:
				if(listener != null)
					listener.setMode(GattProtocol.toInt(bytes));
				break;

			case 18:
			{
				/* dump the raw value bytes */
				if(bytes == null)
					break;
				// Each byte is printed as a signed decimal, so 0xFF shows as "[0]: -1 | ".
				String dump = "";
				for(int index = 0; index < bytes.length; index++)
					dump = dump + "[" + index + "]: " + bytes[index] + " | ";
				Log.e("DEVFRAMES", dump);
				if(listener != null)
					GattProtocol.toInt(bytes);
			}
			break;

			case 19:
			case 33:
				if(listener != null)
					listener.setStatus(GattProtocol.toInt(bytes));
				break;

			case 20:
			case 34:
			{
					if(listener != null)
					{
						// The same value sets both the brake-level minimum and the range minimum.
						int min = GattProtocol.toInt(bytes);
						((TrainerDevice) listener).brakeLevelMin = min;
						((TrainerDevice) listener).rangeMin = min;
						Log.e("DEVLIMITS", "min is " + min);
					}
			}
			break;
			case 21:
			case 35:
			{
					if(listener != null)
					{
						int max = GattProtocol.toInt(bytes);
						((TrainerDevice) listener).brakeLevelMax = max;
						((TrainerDevice) listener).rangeMax = max;
						Log.e("DEVLIMITS", "max is " + max);
					}
			}
			break;

			case 23:
			{
				if(listener != null)
				{
					// The value is divided by ten, so 725 becomes 72.5.
					float heartRate = (float) GattProtocol.toInt(bytes) / 10.0f;
					((TrainerDevice) listener).heartRate = heartRate;
				}
			}
			break;

			case 24:
			{
				if(listener != null)
				{
					// Integer division for the brake level and float division for the range, so
					// 125 gives 12 and 12.5.
					int min = GattProtocol.toInt(bytes);
					((TrainerDevice) listener).brakeLevelMin = min / 10;
					((TrainerDevice) listener).rangeMin = min / 10.0f;
					Log.e("DEVLIMITS", "incl min is " + min);
				}
			}
			break;
			case 25:
			{
					if(listener != null)
					{
						int max = GattProtocol.toInt(bytes);
						((TrainerDevice) listener).brakeLevelMax = max / 10;
						((TrainerDevice) listener).rangeMax = max / 10.0f;
						Log.e("DEVLIMITS", "incl max is " + max);
					}
			}
			break;

			case 27:
				if(listener != null)
					listener.setScale(GattProtocol.toInt(bytes));
				break;

			case 30:
				if(listener != null)
					listener.setOffset(GattProtocol.toInt(bytes));
				break;

			case 31:
			{
				if(listener != null)
				{
					// Reported only once: when the value is 0 and no mismatch is recorded yet, the
					// pending flag is set, the callback runs and the flag then blocks repeats.
					int powermismatch = GattProtocol.toInt(bytes);
					if(!((TrainerDevice) listener).powerMismatch)
					{
						if(powermismatch == 0)
						{

							((TrainerDevice) listener).powerMismatchPending = true;
							((TrainerDevice) listener).onPowerMismatch();
							((TrainerDevice) listener).powerMismatch =true;
						}
					}
				}
			}
			break;

			case 37:
			{

					// At least 18 value bytes are needed; pairs at offsets 2, 4, 6, 12 and 16
					// become range, value, level, scale and mode.
					if(listener != null && bytes != null && bytes.length >= 18)
					{
						byte[] level = new byte[2];

						// One two-byte array is refilled for each field.
						level[0] = bytes[2];
						level[1] = bytes[3];
						GattProtocol.toInt(level);
						listener.setRange(GattProtocol.toInt(level));

						level[0] = bytes[4];
						level[1] = bytes[5];
						listener.setValue(GattProtocol.toInt(level));
						level[0] = bytes[6];
						level[1] = bytes[7];
						listener.setLevel(GattProtocol.toInt(level));

						level[0] = bytes[12];
						level[1] = bytes[13];
						listener.setScale(GattProtocol.toInt(level));

						level[0] = bytes[16];
						level[1] = bytes[17];
						listener.setMode(GattProtocol.toInt(level));
					}

			}
			break;
			default:
				break;
		}
	}
	/**
	 * Frames a packet as start marker, escaped header and payload, end marker and a two-byte CRC,
	 * and writes it only for authentication or once authenticated.
	 */
	public final void sendPacket(GattProtocol.Characteristic characteristic, GattProtocol.AccessType accessType, byte[] payload)
	{
		byte[] packet = null;

		if(characteristic == GattProtocol.Characteristic.AUTHENTIFICATION)
		{
			//Random
			accessType = GattProtocol.AccessType.READ;
			// Two fresh random bytes make each authentication payload differ; the result is those
			// bytes followed by the MD5 of random bytes plus key, 18 bytes in all.
			byte[] random = new byte[2];
			new SecureRandom().nextBytes(random);

			//MD5
			byte[] keyArray = GattProtocol.key;
			byte[] keyWithRandomNumber = new byte[keyArray.length + 2];

			System.arraycopy(random, 0, keyWithRandomNumber, 0, 2);
			System.arraycopy(keyArray, 0, keyWithRandomNumber, 2, keyArray.length);
			byte[] md5;

			try
			{
				// If MD5 is unavailable, the authentication packet goes out with an empty payload.
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(keyWithRandomNumber);
				md5 = messageDigest.digest();
			}
			catch(NoSuchAlgorithmException e)
			{
				md5 = null;
				Log.e("Error", e.getMessage());
			}

			// Add Random
			if(md5 == null)
				payload = new byte[]{};
			else
			{
				payload = new byte[md5.length + 2];
				System.arraycopy(random, 0, payload, 0, 2);
				System.arraycopy(md5, 0, payload, 2, md5.length);
			}
		}

		// A null payload becomes empty, so a read request carries only the header.
		if(payload == null)
			payload = new byte[]{};

        //If a packet can be constructed
        if(protocol.characteristics.containsKey(characteristic) && protocol.accessTypes.containsKey(accessType))
        {
            /* length field: high byte 0, low byte the length of the escaped payload */
            byte[] lengthField = new byte[]{0, (byte) GattProtocol.escape(payload).length};

            // Markers and CRC are added after escaping, so they are never escaped themselves.
            byte[] startArray = new byte[]{GattProtocol.startMarker.value};
            byte[] endArray = new byte[]{GattProtocol.endMarker.value};

                byte[] crcOfPacket;

                //calculate crc ...
                if(protocol.characteristics.containsKey(characteristic) && protocol.accessTypes.containsKey(accessType))
                {
                    // The CRC covers the unescaped header and payload, the same five header bytes
                    // built again below.
                    byte[] rawData = new byte[payload.length + 5];

                    System.arraycopy(protocol.characteristics.get(characteristic), 0, rawData, 0, 2);
                    System.arraycopy(new byte[]{protocol.accessTypes.get(accessType)}, 0, rawData, 2, 1);
                    System.arraycopy(lengthField, 0, rawData, 3, 2);
                    System.arraycopy(payload, 0, rawData, 5, payload.length);

                    int crc = 0;
                    for(int n = 0; n < rawData.length; n++)
                    {
                        // Table-driven CRC shifting right: each byte is mixed into the low eight
                        // bits of the running value to pick a table entry.
                        int index = rawData[n] & 0xff ^ crc;
                        crc = crc >> 8 ^ Crc16Table.table[index & 0xff];
                    }
                    // Written high byte first, and neither CRC byte is escaped.
                    crcOfPacket = new byte[]{(byte) (crc >>> 8), (byte) (crc)};
                }
                else crcOfPacket = new byte[0];

            byte[] newPacket = new byte[payload.length + 5];
            System.arraycopy(protocol.characteristics.get(characteristic), 0, newPacket, 0, 2);
            System.arraycopy(new byte[]{protocol.accessTypes.get(accessType)}, 0, newPacket, 2, 1);
            System.arraycopy(lengthField, 0, newPacket, 3, 2);
            System.arraycopy(payload, 0, newPacket, 5, payload.length);

            // Only the header and payload are escaped; the length field inside still holds the
            // escaped payload length.
            newPacket = GattProtocol.escape(newPacket);

            // Total size equals two marker bytes plus the escaped body plus two CRC bytes.
            byte[] msg = new byte[startArray.length + newPacket.length + endArray.length + crcOfPacket.length];

            System.arraycopy(startArray, 0, msg, 0, startArray.length);
            System.arraycopy(newPacket, 0, msg, startArray.length, newPacket.length);
            System.arraycopy(endArray, 0, msg, startArray.length + newPacket.length, endArray.length);
            System.arraycopy(crcOfPacket, 0, msg, startArray.length + newPacket.length + endArray.length, crcOfPacket.length);


			packet = msg;
		}

		// A characteristic or access type missing from the maps leaves packet null, and nothing is
		// written.
		if(packet != null && (characteristic == GattProtocol.Characteristic.AUTHENTIFICATION || authenticated))
		{
			write(packet);
		}

	}
	/**
	 * Only the low eight bits of value are sent, so 300 goes out as 44.
	 */
	public final void writeValue(GattProtocol.Characteristic characteristicType, int value)
	{
		sendPacket(characteristicType, GattProtocol.AccessType.WRITE, new byte[]{(byte) value});
	}

	/**
	 * Sends a READ request with an empty payload.
	 */
	public final void requestRead(GattProtocol.Characteristic characteristic)
	{
		sendPacket(characteristic, GattProtocol.AccessType.READ, null);
	}

}
