/*
 * Converts colors between color spaces and packs the result into a Long. The base transform has
 * the destination space pack its first two converted components and return its third, optionally
 * scales the three by per-component factors, and passes them to target.convertTo with source as
 * the packing space. AdaptedTransform follows an RGB-to-RGB path instead: it linearizes with the
 * source transfer, applies a matrix built once at construction, and re-encodes with the
 * destination's inverse transfer. The companion holds shared transforms and computes the factors
 * used when intent is 3.
 */
package color

import graphics.ColorConversion

open class ColorTransform(
    val source: ColorSpace,
    val destination: ColorSpace,
    val target: ColorSpace, adaptationMatrix: FloatArray?
) {
    /**
     * Per-component factors for the three values in convert; null means no scaling, and through
     * the secondary constructor only intent 3 yields a non-null array.
     */
    val adaptationMatrix: FloatArray?

    constructor(source: ColorSpace, destination: ColorSpace, intent: Int) : this(
        source = destination,
        destination = adaptIfRgb(source),
        target = adaptIfRgb(destination),
        adaptationMatrix = computeMatrix(source, destination, intent)
    )

    init {
        this.adaptationMatrix = adaptationMatrix
    }

    /**
     * Converts the given components and alpha into a packed color.
     */
    open fun convert(
        r: Float,
        g: Float,
        b: Float,
        a: Float
    ): Long {
        val destination: ColorSpace = destination

        // Read the first two components packed and the third one separately
        val packed = destination.pack(r, g, b)
        // Undoes ColorSpace.pack: the high 32 bits hold the first component's raw float bits and
        // the low 32 bits hold the second's, so shr 32 recovers one half and the mask isolates the
        // other.
        var v0 = Float.fromBits((packed shr 32).toInt())
        var v1 = Float.fromBits((packed and 0xffffffffL).toInt())
        var v2 = destination.toThirdComponent(r, g, b)

        // Scale by the adaptation matrix if there is one
        val adaptationMatrix = adaptationMatrix
        if (adaptationMatrix != null) {
            v0 *= adaptationMatrix[0]
            v1 *= adaptationMatrix[1]
            v2 *= adaptationMatrix[2]
        }

        // target.convertTo needs a model whose upper 32 bits give at least 3 components, since it
        // writes indices 0 to 2 of an array of that size.
        return target.convertTo(v0, v1, v2, a, source)
    }

    class AdaptedTransform(
        val rgbSource: RgbColorSpace,
        val rgbDestination: RgbColorSpace,
        intent: Int
    ) : ColorTransform(rgbDestination, rgbSource, rgbDestination, null) {
        val matrix: FloatArray

        override fun convert(r: Float, g: Float, b: Float, a: Float): Long {
            // Linearize
            val sSource = rgbSource
            val vr = sSource.transfer.toLinear(r).toFloat()
            val vg = sSource.transfer.toLinear(g).toFloat()
            val vb = sSource.transfer.toLinear(b).toFloat()

            // Apply the transform
            val cr = ChromaticAdaptation.component0(matrix, vr, vg, vb)
            val cg = ChromaticAdaptation.component1(matrix, vr, vg, vb)
            val cb = ChromaticAdaptation.component2(matrix, vr, vg, vb)

            // Encode
            val sDestination = rgbDestination
            val encodedR = sDestination.inverseTransfer.fromLinear(cr).toFloat()
            val encodedG = sDestination.inverseTransfer.fromLinear(cg).toFloat()
            val encodedB = sDestination.inverseTransfer.fromLinear(cb).toFloat()

            return ColorConversion.pack(
                encodedR,
                encodedG,
                encodedB,
                a,
                sDestination
            )
        }

        init {
            matrix = run {
                val sourceWp = rgbSource.whitePoint
                val destinWp = rgbDestination.whitePoint

                val isWhiteEqual = ChromaticAdaptation.equalWhitePoints(sourceWp, destinWp)
                var srcXYZm = rgbSource.toXyz
                var dsXYZm = rgbDestination.fromXyz

                // With matching white points no adaptation is needed, so the matrix is the
                // destination's fromXyz times the source's toXyz.
                if (isWhiteEqual) {
                    return@run ChromaticAdaptation.multiply(
                        dsXYZm, srcXYZm
                    )
                }

                val src = sourceWp.toXyz()
                val dst = destinWp.toXyz()
                val fwd = Adaptations.BRADFORD.matrix

                // Bring both matrices to a common white point (D50)
                if (!ChromaticAdaptation.equalWhitePoints(sourceWp, Illuminants.D50)) {
                    // copyOf(3) gives adaptWhite a fresh three-element array, so the shared
                    // D50_XYZ array is not passed in directly.
                    val d50 = Illuminants.D50_XYZ.copyOf(3)
                    val srcAdaptation = ChromaticAdaptation.adaptWhite(fwd, src, d50)
                    srcXYZm = ChromaticAdaptation.multiply(srcAdaptation, srcXYZm)
                }

                if (!ChromaticAdaptation.equalWhitePoints(destinWp, Illuminants.D50)) {
                    val d50 = Illuminants.D50_XYZ.copyOf(3)
                    val dstAdaptation = ChromaticAdaptation.adaptWhite(fwd, dst, d50)
                    // The destination side is inverted after adaptation, so the final product maps
                    // the adapted XYZ back into destination RGB.
                    dsXYZm = ChromaticAdaptation.invert(
                        ChromaticAdaptation.multiply(dstAdaptation, rgbDestination.toXyz)
                    )
                }

                // Intent 3 also scales by the ratio of the two white points
                val result = if (intent == 3) {
                    // Per-component ratio of the source white point XYZ to the destination's; for
                    // example [2, 1, 4] over [1, 1, 2] gives [2, 1, 2].
                    val sc = floatArrayOf(src[0] / dst[0], src[1] / dst[1], src[2] / dst[2])
                    ChromaticAdaptation.scale(sc, srcXYZm)
                } else srcXYZm

                ChromaticAdaptation.multiply(dsXYZm, result)
            }
        }
    }

    class Builder

    companion object {
        val IDENTITY = IdentityTransform(Colors.SRGB, Colors.SRGB, 1)
        val FORWARD = ColorTransform(Colors.SRGB, Colors.XYZ, 0)
        val INVERSE = ColorTransform(Colors.XYZ, Colors.SRGB, 0)

        private fun isRgb(colorSpace: ColorSpace): Boolean {
            return ColorModel.isSame(colorSpace.model, ColorModel.RGB)
        }

        private fun adaptIfRgb(colorSpace: ColorSpace): ColorSpace {
            return if (isRgb(colorSpace)) {
                ChromaticAdaptation.adapt(colorSpace)
            } else {
                colorSpace
            }
        }

        private fun computeMatrix(
            source: ColorSpace, destination: ColorSpace,
            intent: Int
        ): FloatArray? {
            // Any intent other than 3 returns null, so FORWARD and INVERSE, which are built with
            // intent 0, get no factors.
            if (intent == 3) {
                val isSourceRgb = isRgb(source)
                val isDestinationRgb = isRgb(destination)

                // Only a transform where exactly one side is RGB gets a matrix
                if (isSourceRgb != isDestinationRgb) {
                    // Reached only when exactly one side has the RGB model, and it takes that
                    // side.
                    val rgb =
                        (if (isSourceRgb) source else destination) as RgbColorSpace

                    // Both white points start as D50 and only the RGB side's entry is replaced, so
                    // the factors compare that white point with D50.
                    var `as` = Illuminants.D50_XYZ
                    var ad = Illuminants.D50_XYZ

                    if (isSourceRgb) {
                        `as` = rgb.whitePoint.toXyz()
                    } else {
                        ad = rgb.whitePoint.toXyz()
                    }

                    return floatArrayOf(
                        `as`[0] / ad[0],
                        `as`[1] / ad[1],
                        `as`[2] / ad[2]
                    )
                }
            }

            return null
        }
    }
}
