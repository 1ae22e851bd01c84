/*
 * Helpers for byte fields: masking values to one byte, rebuilding little-endian values of up to
 * MAX_FIELD_BYTES_NUMBER bytes and splitting them back, and selecting list items by the bits of a
 * flag field, which filterAvailableFlags does by chaining subList, reBuildValue and
 * getSpecificBitValue.
 */
package com.cynovia.privitix.ftms.core

import kotlin.math.min

const val MAX_FIELD_BYTES_NUMBER = 4

/**
 * A shift left by 24 followed by the logical UInt shift right by 24 drops all but the low 8 bits,
 * so 300 gives 44.
 */
fun toClean8ByteUInt(int: Int): UInt {
    return ((int.toUInt() shl 24) shr 24)
}

fun toClean8ByteUInt(uInt: UInt): UInt {
    return ((uInt shl 24) shr 24)
}

fun toClean8ByteUInt(byte: Byte): UInt {
    return (byte.toUInt() shl 24) shr 24
}

fun List<DCFitnessDataType>.computeByteSize(): Int {
    var byteSize = 0
    for (dataType in this) {
        byteSize += dataType.byteSize
    }
    return byteSize
}

/**
 * Byte i is shifted left by 8·i, so [0x34, 0x12] gives 0x1234, bytes past the fourth are ignored
 * and an empty list gives 0.
 */
fun List<out Byte>.reBuildValue() : UInt {
    var value = 0u
    for (index in 0 until min(MAX_FIELD_BYTES_NUMBER, this.size)) {
        val byteValue = (toClean8ByteUInt(this[index])) shl (index * 8)
        value += byteValue
    }
    return value
}

/**
 * Inverse of reBuildValue: emits min(4, rightDataSize) bytes, lowest first, so 0x1234 with size 2
 * gives [0x34, 0x12].
 */
infix fun UInt.deconstructValue(rightDataSize: Int) : MutableList<Byte> {
    var workingValue = this
    var index = 0
    val bytes = mutableListOf<Byte>()
    while (index < min(MAX_FIELD_BYTES_NUMBER, rightDataSize)) {
        val byteValue = workingValue shr (8 * index)
        bytes.add(toClean8ByteUInt(byteValue).toByte())
        index += 1
    }
    return bytes
}

fun ByteArray.subList(startPosition: Int, endPosition: Int): List<Byte> = this.toList().subList(startPosition, endPosition)
fun ByteArray.reBuildValue() : Double {
    var value = 0u
    for (index in 0 until min(MAX_FIELD_BYTES_NUMBER, this.size)) {
        val byteValue = (toClean8ByteUInt(this[index])) shl (index * 8)
        value += byteValue
    }
    return value.toDouble()
}

// moves the selected bit to the lowest position and clears all the other bits
fun UInt.getSpecificBitValue(index: Int) : UInt = (this shl (31 - index)) shr 31

fun <T> List<T>.filterAvailableFlags(
    rawByteData: ByteArray,
    rawByteDataStartIndex: Int,
    rawByteDataEndIndex: Int
): List<T> {
    val activeFlags = ArrayList<T>()
    val endIndex = rawByteDataEndIndex.coerceAtMost(rawByteData.size)
    // Clamping both ends keeps subList in range on a short array, and an empty range rebuilds to
    // 0, so no flag is active.
    val startIndex = rawByteDataStartIndex.coerceAtMost(endIndex)
    // An item's list index is its bit position, so flag bytes [0x05] keep items 0 and 2.
    this.forEachIndexed { index, item ->
        if (rawByteData.subList(startIndex, endIndex).reBuildValue()
                .getSpecificBitValue(index) == 1u) {
            activeFlags.add(item)
        }
    }
    return activeFlags
}

// 65535 stands for a value the equipment does not handle
fun Int.notHandledValue() : Int {
    return if (this == 65535) 0 else this
}

@JvmName("toClean8ByteUIntOfInt")
fun Int.toClean8ByteUInt(): UInt = toClean8ByteUInt(this)

@JvmName("toClean8ByteUIntOfByte")
fun Byte.toClean8ByteUInt(): UInt = toClean8ByteUInt(this)
