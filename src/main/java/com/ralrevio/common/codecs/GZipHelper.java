package com.ralrevio.common.codecs;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipHelper {
	private final static Logger L = new Logger("GZipHelper");
	
	/**
	 * Returns defaultData instead of throwing when compression fails.
	 */
	public static byte[] compress(final byte[] data, byte[] defaultData) {
		try {
			return GZipHelper.compress(data);
		} catch (IOException e) {
			L.e("compress IOException", e);
			e.printStackTrace();
			return defaultData;
		}
	}
	
   /**
    * Use GZipHelper.compress to compress a byte array. The original length of the uncompressed data
    * is stored in a 4 byte header, as a 32 bit LittleEndian integer, and the compressed portion of the data
    * array is then from the 5th byte onwards. 
    */
   public static byte[] compress(final byte[] data) throws IOException {
	   int originalLength = data.length;
	   
	    // store buffer length as a 32 bit integer in a 4 byte array as LittleEndian
	    final byte buffer[] = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt( originalLength).array();
	    
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
	    GZIPOutputStream gzip = new GZIPOutputStream(bos);
	    gzip.write(data);
	    // Closing writes the gzip trailer, so bos must be read only after this.
	    gzip.close();
	    bos.close();

	    final byte [] fin = new byte[bos.toByteArray().length + 4]; 
	    System.arraycopy(buffer, 0, fin, 0, 4);
	    System.arraycopy(bos.toByteArray(), 0, fin, 4, bos.toByteArray().length );
	    
	    return fin;
	}

   /**
    * Use GZipHelper.decompress to decompress a byte array that was originally compressed using GZipHelper.compress.
    * The first 4 bytes of data hold the original length header and are skipped; the rest is passed to Gzip
    * to decompress.
    * @throws IOException if the data is 4 bytes or shorter, or cannot be decompressed
    */
   public static byte[] decompress(final byte[] data) throws IOException {
	   // This also keeps the GZIPInputStream buffer size positive, which its constructor requires.
	   if (data.length <= 4) {
		   throw new IOException("decompress Must be >4 bytes");
	   }
	   
	    // The stored length is skipped and never checked against the output; reading runs until
	    // the gzip stream ends.
	    GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data, 4, data.length-4), data.length-4);
	    
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
	    int ch = 0;
	    while (ch != -1) {
	        ch = gis.read();
	        if (ch != -1) {
	            bos.write(ch);    
	        }
	    }
	    } finally {
	    gis.close();
	    }
	    bos.close();
	    return bos.toByteArray();
	}
}
