package com.ralrevio.connector.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;

import com.ralrevio.common.log.Logger;

import java.util.List;
import java.util.UUID;

/**
 * Utility class.
 */
public final class WFUtility {
	
	private static final String TAG = "WFUtility";
    private static final Logger logger = new Logger(TAG);

	/**
	 * 3600 s per hour divided by 1000 m per km.
	 */
	public static final float METERS_PER_SECOND_TO_KM_PER_HOUR = 3.6f;
    public static final double MILES_PER_KILOMETER = 0.621371192;
    public static final double FEET_PER_METER = 3.2808399;
	public static final double METERS_PER_MILE = 1609.344;
	public static final float POUNDS_PER_KILOGRAM = 2.20462f;
	public static final float KILOGRAMS_PER_POUND = 0.453592f;

	public static short UCHAR(byte charValue) {
		// Masks to 0..255. For example, (byte)0xF0 gives 240.
		return (short) (charValue & 0xFF);
	}

	public static short UCHAR(short charValue) {
		return (short)(charValue & 0xFF);
	}
	
	public static long ULONG(byte longValue) {
		return (long) (longValue & 0xFF);
	}

	public static long ULONG(int longValue) {
		// No masking is applied: a negative int stays negative, so -1 gives -1L.
		return longValue;
	}

	public static int USHORT(byte shortValue) {
		return (int) (shortValue & 0xFF);
	}

	public static int USHORT(short shortValue) {
		// Masks to 0..65535. For example, (short)-1 gives 65535.
		return (int)(shortValue & 0xFFFF);
	}

	public static int USHORT(int shortValue) {
		return (int)(shortValue & 0xFFFF);
	}

	public static int UBYTE(byte byteValue) {
		return byteValue & 0xFF;
	}

	public static int UINT(byte intValue) {
		return intValue & 0xFF;
	}

	public static short MAKE_USHORT(byte x, byte y) { 
		// x is the low byte and y the high byte, so x=0x34 and y=0x12 give 0x1234. The short is
		// negative at 0x8000 and above; pass it through USHORT for the unsigned value.
		return (short) ( (x&0xFF) | ((y<<8)&0xFF00) );
	}
	
	public static byte USHORT_MSB(short x) {
		return (byte)((x >> 8) & 0xFF);
	}
	public static byte USHORT_LSB(short x) {
		return (byte)(x & 0xFF);
	}
	

	public static String byteArrayToHexString(byte[] a) {
	   StringBuilder sb = new StringBuilder();
	   for(byte b: a)
	      sb.append(String.format("%02x", b & 0xff));
	   return sb.toString();
	}
	
	public static short[] byteToShortArray(byte[] mRawData) 
	{
		  // The input is hex text, not binary, decoded with the platform default charset. It must
		  // have an even length, with two characters per output value. For example, "1f" gives 31.
		  String hexData = new String(mRawData);
		  
		  char[] hexCtoCh = hexData.toCharArray();
		  short[] bPage = new short[hexCtoCh.length / 2 ];

		  int cnt = 0;
		  for (int j = 0; j < hexCtoCh.length; j = j + 2) { 		  

			  bPage[cnt] = (short) ((charToInt(hexCtoCh[j]) * 16) + 
					  (charToInt(hexCtoCh[j + 1])));

			  cnt++;
		  }
		  return bPage;
	}

	  
	public static int toInt(char hex)
	  {
	    int n;

	    // Only digits and lowercase a–f are recognised. Anything else, including uppercase, gives
	    // 0 and is logged.
	    if (hex >= '0' && hex <= '9') {
	      n = (int)hex - (int)'0';
	    }
	    else if (hex >= 'a' && hex <= 'f') {
	      n = (int)hex - (int)'a' + 10;
	    }
	    else {
	      n =0;
	      logger.d("char to int logic is WRONG");
	    }

	    return n;
	  }

	  private static int charToInt(char hex)
	  {
	    int n;

	    // Only digits and lowercase a–f are recognised. Anything else, including uppercase, gives
	    // 0 and is logged.
	    if (hex >= '0' && hex <= '9') {
	      n = (int)hex - (int)'0';
	    }
	    else if (hex >= 'a' && hex <= 'f') {
	      n = (int)hex - (int)'a' + 10;
	    }
	    else {
	      n =0;
	      logger.d("char to int logic is WRONG");
	    }

	    return n;
	  }

	public static byte[] mergeByteArray(byte[] array1, byte[] array2)
	{

		// The result has the length of the longer array. Only array1's indices are visited, so any
		// extra bytes of a longer array2 stay 0.
		byte[] newArray=new byte[Math.max(array1.length, array2.length)];


		for(int i=0;i< array1.length;i++)
		{
			newArray[i] = array1[i];

			// OR in the second array's byte where it has one at this index
			if(i+1 <=array2.length)
				newArray[i] |= array2[i];
		}
		return newArray;
	}

	public static long getBitValue(byte[] uintToLong, int start, int len) {

		int byteIndex = len / 8;
		int startNum = start / 8;
		int reminder = start % 8;
		int multiBinary = 1;

		if (byteIndex < startNum + (reminder == 0 ? 0 : 1) + byteIndex) {
			byte targetByte = uintToLong[byteIndex];
			while (multiBinary < 256) {
				if (multiBinary < 256) {
					multiBinary = multiBinary << 1;
				}
			}
		}

		return 0;
	}

	public static UUID uuidFromPrefix(int prefix) {
		// The 16-bit value is placed into the Bluetooth base UUID. Integer.toHexString does not
		// pad, so only values from 0x1000 to 0xFFFF give the standard form. For example, 0x180D
		// gives 0000180d-0000-1000-8000-00805f9b34fb.
		return UUID.fromString(toUuid128StringFormat(prefix));
	}

	public static UUID uuidFromPrefix(String prefix) {
		// The prefix is parsed as hex, so "180D" gives 0x180D.
		return uuidFromPrefix(Integer.parseInt(prefix, 16));
	}

	public static String toUuid128StringFormat(int uuid16Value) {
		return "0000" + Integer.toHexString(uuid16Value)+ "-0000-1000-8000-00805f9b34fb";
	}
	
	public static String toUuid16StringFormat(int uuid16Value) {
		return Integer.toHexString(uuid16Value);
	}

	public static BluetoothGattCharacteristic getCharacteristicFromServiceByPrefix(
			BluetoothGattService mService, int uuid) {

		List<BluetoothGattCharacteristic> characteristics = mService
				.getCharacteristics();

		for (BluetoothGattCharacteristic characteristic : characteristics) {
			if (isUUIDPrefixMatch(
					getUuidPrefixString(characteristic.getUuid()
							.toString()), uuid)) {
				return characteristic;
			}
		}
		// Returns null when no characteristic matches.
		return null;
	}

	public static int getCharacteristicShort(
			BluetoothGattCharacteristic characteristic, int offset) {

		return getCharacteristicShort(characteristic, offset, 0);
	}

	public static int getCharacteristicShort(
			BluetoothGattCharacteristic characteristic, int offset,
			int counter) {

		int position = offset + counter;
		byte[] value = characteristic.getValue();
		if (value.length > position + 1)
			characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, counter+counter);
		return 0;
	}

	public static int getUuidPrefix(String uuString) {
		// Characters 4..8 of the canonical string form hold the 16-bit part.
		String prf = uuString.substring(4, 8);
		return Integer.parseInt(prf, 16);
	}

	public static int getUuidPrefix(UUID uuid) {
		return getUuidPrefix(uuid.toString());
	}

	public static boolean isUUIDPrefixMatch(String uuidPrix, int lsbAssignedNumber) {

		// The comparison is on unpadded hex text, so a prefix with a leading zero such as "0a0d"
		// never matches.
		String uuidString = Integer.toHexString(lsbAssignedNumber);

		if (uuidPrix.equalsIgnoreCase(uuidString))
			return true;
		else
			return false;
	}

	public static String getUuidPrefixString(String uuString) {
		return uuString.substring(4, 8);

	}

	public static String getUuidPrefixString(UUID uuidString) {
		return getUuidPrefixString(uuidString.toString());
	}

	public static String getHexString(byte[] bytes) {
		
		// A null array gives an empty string.
		if( bytes == null) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		for( int dex = 0; dex < bytes.length ; dex++) {

			// Bytes are separated by one space, with a double space before every 8th byte. For
			// example, 9 bytes give "00 01 02 03 04 05 06 07  08".
			if( dex > 0 ) {
				builder.append(" ");

				if( dex % 8 == 0 ) {
					builder.append(" ");
				}
			}

			builder.append( String.format("%02X", bytes[dex] & 0xFF ) );
		}

		return builder.toString();
	}

	public static String printBoolean(boolean b) {
		if( b ) {
			return "true";
		}
		else {
			return "false";
		}
	}
	
    /**
     * Converts Kilograms to Pounds
     * 1 kilogram is approx 2.20462262 pounds
     * @param kilograms The kilograms to convert to pounds
     * @return The converted value in pounds
     */
    public static float kilogramsToPounds(float kilograms) {
    	return POUNDS_PER_KILOGRAM * kilograms;
    }
    
    /**
     * Converts Pounds to Kilograms
     * 1 Pound is approx 0.45359237 kilograms
     * @param pounds The pounds to convert to kilograms
     * @return The converted value in kilograms
     */
    public static float poundsToKilograms(float pounds) {
    	return KILOGRAMS_PER_POUND * pounds;
    }

    /**
     * Converts Meters to Miles
     * 1 Mile is approx 1609.344 Meters
     * @param meters The meters to convert to miles
     * @return The converted value in miles
     */
    public static double metersToMiles(double meters) {
        // This constant is 1 / 1609.344.
        return (meters * 0.0006213711922373339); // 1 / METERS_PER_MILE
    }

    /**
     * Converts Miles to Kilometers
     * 1 Kilometer is approx 0.621371192 miles
     * @param kilometers The kilometers to convert to miles
     * @return The converted values in miles
     */
    public static double kilometersToMiles(double kilometers) {
        return (MILES_PER_KILOMETER * kilometers);
    }

    /**
     * Converts Meters to Feet
     * 1 Meter is approx 3.2808399 feet
     * @param meters The meters to convert to feet
     * @return The converted value in feet
     */
    public static double metersToFeet(double meters) {
        return (FEET_PER_METER * meters);
    }

	/**
	 * Computes the number of calories burned during cycling, given the current average power of the ride.
	 * Assumes an efficiency of 25%
	 * @param sampleTimeInSeconds The time duration that the power value was sampled
	 * @param averagePowerInWatts The average power in watts that this person outputted
	 * @return The number of calories burned during the sample period
	 */
	public static float getCaloriesCyclingFromPower(int sampleTimeInSeconds, float averagePowerInWatts )
	{
		// Watts times seconds gives joules, and dividing by 1000 gives kJ. With about 25%
		// efficiency, kJ of work roughly equals kcal burnt. For example, 200 W for 3600 s gives
		// 720.
		return averagePowerInWatts * sampleTimeInSeconds / 1000f;
	}

	/**
	 * Computes the number of calories burned during cycling, given the current average speed of the ride
	 * @param sampleTimeInSeconds The time duration that the speed value was sampled
	 * @param averageSpeedInMilesPerHour The average speed in miles per hour that this person rode
	 * @return The number of calories burned during the sample period
	 */
	public static float getCaloriesCyclingFromSpeed( int sampleTimeInSeconds, float averageSpeedInMilesPerHour )
	{
		// 0.44704 m/s equals 1 mph.
		float velocity = averageSpeedInMilesPerHour * 0.44704f; // miles/hour to meters/sec
		final float votlageHeat = .2581f * velocity * velocity * velocity;
		final float avgMetsAndVoltageHeat = 3.509f * velocity + votlageHeat;
		final float averageKcalsBurntPerSecond = avgMetsAndVoltageHeat / 69.78f;

		return sampleTimeInSeconds / 60.0f * averageKcalsBurntPerSecond;
	}
	
	/**
	 * Computes the number of calories burned while running, given the average velocity of the run.
	 * @param sampleTimeInSeconds The time duration that the velocity value was sampled
	 * @param runnerWeightInKilos The user's weight
	 * @param averageVelocityInMetersPerSecond The average velocity in meters per second that this person ran
	 * @return The number of calories burned during the sample period
	 */
	public static double getCaloriesRunning(int sampleTimeInSeconds, short runnerWeightInKilos, float averageVelocityInMetersPerSecond)
	{
		final double K_KG = 2.20462262; // K_KG is kilograms to lbs
        // Overwrites the parameter with whole pounds, truncating the fraction. For example, 70 kg
        // gives 154.
        runnerWeightInKilos = (short)(runnerWeightInKilos * K_KG);
		// convert meters per second to miles per hour
		double velocityInMiles = (float) (averageVelocityInMetersPerSecond * 3600.0f / 1609.344);
		float calsBurntPerPoundPerHour = 0;

		// Each band includes its lower bound and excludes its upper bound.
		if (velocityInMiles < 2)
			calsBurntPerPoundPerHour = 0.01f;
		else if (velocityInMiles >= 2 && velocityInMiles < 4 )
			calsBurntPerPoundPerHour = 0.04f;
		else if (velocityInMiles >= 4 && velocityInMiles < 6)
			calsBurntPerPoundPerHour = 0.079f;
		else if (velocityInMiles >= 6 && velocityInMiles < 10)
			calsBurntPerPoundPerHour = 0.079f;
		else if (velocityInMiles >= 10 && velocityInMiles < 12)
			calsBurntPerPoundPerHour = 0.10f;
		else if (velocityInMiles >= 12)
			calsBurntPerPoundPerHour = 0.13f;

		return sampleTimeInSeconds / 60.0 * calsBurntPerPoundPerHour * runnerWeightInKilos;
	}
}
