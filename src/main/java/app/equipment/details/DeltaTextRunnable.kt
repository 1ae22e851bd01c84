/*
 * Shows an equipment's display name in the delta label, followed by a signed change in brackets
 * when the change is non-zero.
 */
package app.equipment.details

import com.jalrilia.equipment.Equipment2

class DeltaTextRunnable(private val delta: Int, private val equipment: Equipment2, private val owner: RemoteControllerFragment) : Runnable {
    override fun run() {
        val sb = StringBuilder()
        sb.append(equipment.displayName)
        // With delta 3 the suffix is "(+3)"; with -2 it is "(-2)", because the minus sign comes
        // from the number itself.
        if (delta != 0) {
            if (delta > 0) {
                sb.append("(+$delta)")
            } else if (delta < 0) {
                sb.append("($delta)")
            }
        }
        owner.binding.deltaText.text = sb.toString()
    }
}
