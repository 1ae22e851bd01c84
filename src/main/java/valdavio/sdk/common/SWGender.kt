/*
 * Names the two genders; code gives 0x01 or 0x02, the raw values stored in SWDeviceData.gender.
 */
package valdavio.sdk.common

import androidx.annotation.Keep

@Keep
enum class SWGender {
    Male,
    Female;

    val code: Int get() = when (this) {
        Male -> 0x01
        Female -> 0x02
    }

    companion object SWGenderCompanion {

    }
}
