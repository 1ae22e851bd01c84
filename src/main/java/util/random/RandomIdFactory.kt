package util.random

import kotlin.random.Random

/**
 * Returns a random id from 65536 up to Int.MAX_VALUE.
 */
object RandomIdFactory : Function0<Int> {
    override fun invoke(): Int {
        // The nextInt bound is exclusive, so the maximum is 2147418111 + 65536, no overflow.
        return Random.nextInt(2147418112) + 65536
    }
}
