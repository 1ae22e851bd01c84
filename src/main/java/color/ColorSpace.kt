package color

import graphics.ColorConversion

abstract class ColorSpace constructor(
    /**
     * Returns the unique identifier of this color space.
     */
    val id: Int,
    /**
     * Returns the name of this color space. The name is never null
     * and never empty.
     */
    val name: String,
    /**
     * Returns the color model of this color space. Its upper 32 bits
     * hold how many components are required.
     */
    val model: Long
) {

    /**
     * Returns the minimum value of the given component.
     */
    abstract fun getMinValue(component: Int): Float

    /**
     * Returns the maximum value of the given component.
     */
    abstract fun getMaxValue(component: Int): Float

    /**
     * Converts the given components before they are packed by [convertTo].
     */
    abstract fun toLinear(v: FloatArray): FloatArray

    /**
     * Converts the given components for [pack] and [toThirdComponent].
     */
    abstract fun fromLinear(v: FloatArray): FloatArray

    /**
     * The third converted component is not packed here and must be read through toThirdComponent.
     * The mask keeps a negative second value's sign extension out of the high half; for example,
     * 1.0f has the bits 0x3F800000 and lands in the upper 32 bits.
     */
    open fun pack(r: Float, g: Float, b: Float): Long {
        val array = floatArrayOf(r, g, b)
        val conv = fromLinear(array)
        // First converted component in the high 32 bits, second in the low 32 bits
        return (conv[0].toRawBits().toLong() shl 32) or (conv[1].toRawBits().toLong() and 0xffffffffL)
    }

    open fun toThirdComponent(r: Float, g: Float, b: Float): Float {
        return fromLinear(floatArrayOf(r, g, b))[2]
    }

    open val isWideGamut: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same runtime class can be equal, so a subclass instance never equals a
        // parent instance.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ColorSpace
        if (id != that.id) return false
        return if (name != that.name) false
        else ColorModel.isSame(model, that.model)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Folding the high half into the hash lets the component count stored there affect it.
        result = 31 * result + (model xor (model ushr 32)).toInt()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return "$name (id=$id, model=${ColorModel.describe(model)})"
    }

    init {
        require(!name.isEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        // Ids from -1 to 63 are accepted; anything else throws IllegalArgumentException at
        // construction.
        require(!(id < -1 || id > 63)) { "The id must be between -1 and 63" }
    }

    /**
     * Converts the three components with [toLinear] and packs the result
     * together with the alpha for the given destination color space.
     */
    open fun convertTo(
        v1: Float,
        v2: Float,
        v3: Float,
        alpha: Float,
        destination: ColorSpace
    ): Long {
        // The upper 32 bits of the model give the component count
        val array = FloatArray((model shr 32).toInt())
        // The array length comes from the model's upper 32 bits, so a model declaring fewer than
        // three components makes these writes throw ArrayIndexOutOfBoundsException.
        array[0] = v1
        array[1] = v2
        array[2] = v3
        val conv = toLinear(array)
        return ColorConversion.pack(
            conv[0],
            conv[1],
            conv[2],
            alpha,
            destination
        )
    }
}
