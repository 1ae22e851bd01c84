package unnamed

import android.content.SharedPreferences
import android.widget.CheckBox
import android.widget.Switch

/**
 * Small helpers of the older screens: a control's state into the preferences (the control named
 * [name] in the layout, stored under [key]) and a label's end.
 */
object StringHelper {
    @JvmStatic
    fun putCheckBox(box: CheckBox, name: String, editor: SharedPreferences.Editor, key: String): SharedPreferences.Editor =
        editor.putBoolean(key, box.isChecked)

    @JvmStatic
    fun putSwitch(switch: Switch, name: String, editor: SharedPreferences.Editor, key: String): SharedPreferences.Editor =
        editor.putBoolean(key, switch.isChecked)

    /** [builder] followed by [value] and [suffix]. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
