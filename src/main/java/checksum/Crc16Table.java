/*
 * Builds a 256-entry CRC-16 lookup table once, when the class is initialized.
 */
package checksum;

/**
 * <p>Title: CRC16表查表法</p>
 */
public final class Crc16Table {
    /** CRC16 lookup table (256 entries), reflected polynomial 0x8408 */
    public static final int[] table;

    static
    {
        table = new int[256];
        for(int i = 0; i < 256; ++i)
        {
            byte cH = (byte)i;
            int cL = 0;
            for(int k = 0; k < 8; ++k )
            {
                // Processes the byte least significant bit first: shift right, and XOR in the
                // polynomial whenever the low bits of cL and cH differ.
                if(((cL^cH) & 0x01) == 1)
                {
                    cL =  ( cL >> 1 ) ^ 0x8408;
                }
                else
                {
                    cL = ( cL >> 1 );
                }
                cH = (byte)(cH >> 1);
            }
            table[i] = cL;
        }
    }

}
