/*
 * Decodes a general data packet from a Decoder, reading equipment type, elapsed time, distance,
 * speed and heart rate in that order into final fields. An unknown equipment type aborts with
 * PacketDecodingError, and the all-ones sentinels for speed and heart rate become null.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECGeneralDataPacket extends FECPacket {

	private final FECEquipmentType	mFECEquipmentType;
	
	private final int				mElapsedTime1_4Sec;
	
	private final int				mDistanceM;
	
	private final Double			mSpeedMps;
	
	private final Integer			mHeartrateBpm;

	public FECGeneralDataPacket(Decoder decoder) throws Packet.PacketDecodingError {
		super(Type.FECGeneralDataPacket);

		final int fecEquipmentTypeCode = decoder.uint8();
		final FECEquipmentType fecEquipmentType = FECEquipmentType.fromCode(fecEquipmentTypeCode);

		if (fecEquipmentType != null) {
			this.mFECEquipmentType = fecEquipmentType;
		} else {
			throw new PacketDecodingError("FECGeneralDataPacket Invalid fecEquipmentTypeCode " + fecEquipmentTypeCode);
		}
		
		mElapsedTime1_4Sec = decoder.uint8();
		mDistanceM = decoder.uint8();
		
		final int speedInt = decoder.uint16();
		// 65535 marks speed as absent; other values are thousandths of a metre per second, so 5000
		// gives 5.0.
		if (speedInt != 65535) 
			mSpeedMps = speedInt / 1000d;
		else
			mSpeedMps = null;

		final int heartrateInt = decoder.uint8();
		// 255 marks heart rate as absent, so valid readings run from 0 to 254.
		if (heartrateInt != 255) 
			mHeartrateBpm = heartrateInt;
		else
			mHeartrateBpm = null;
	}
	
	public int getDistanceM() {
		return mDistanceM;
	}
	
	/**
	 * Elapsed Time (time_resolution = 1/4 sec)
	 */
	public int getElapsedTime1_4Sec() {
		return mElapsedTime1_4Sec;
	}
	
	public FECEquipmentType getFECEquipmentType() {
		return mFECEquipmentType;
	}
	
	public Integer getHeartrateBpm() {
		return mHeartrateBpm;
	}
	
	public Double getSpeedMps() {
		return mSpeedMps;
	}
	
	@Override
	public String toString() {
		// Quarter-second units are divided by 4 for display, so 10 shows as 2.5sec.
		return "FECGeneralDataPacket [" + mFECEquipmentType + " " + (mElapsedTime1_4Sec / 4d) + "sec " + mDistanceM + "m " + mSpeedMps + "mps " + mHeartrateBpm + "bpm]";
	}
}
