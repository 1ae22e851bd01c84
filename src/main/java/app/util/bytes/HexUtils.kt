package app.util.bytes

/**
 * Builds the hex form of the low byte of [value]; the text is not used.
 */
fun formatHexByte(value: Int) {
    (value and 0xFF).toString(16)
}

/**
 * Builds a "[a|b|c]" hex form of [data]; the text is not used.
 */
fun formatByteArray(data: ByteArray) {
    var result = ""
    data.forEachIndexed { index, byte ->
        if (index == 0) result += "["
        // Masking maps negative bytes to 0..255, so -1 gives "ff".
        result += (byte.toInt() and 0xFF).toString(16)
        // For example, {1, 255} gives "[1|ff]".
        result += if (index < data.size - 1) "|" else "]"
    }
}

/**
 * Joins the decimal values of the first 4 bytes and parses them as an int, 0 when null or not a number.
 */
fun parseIntFromBytes(bytes: ByteArray?) = if (bytes == null || bytes.size < 4) 0 else
    bytes.copyOfRange(0, 4).joinToString("").toIntOrNull() ?: 0
