/*
 * Supplies the starting login form state, an empty username and password, as a factory usable
 * wherever a state initializer is expected.
 */
package app.login.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.login.LoginInput

internal object InitialInputForm : () -> MutableState<LoginInput.InputForm> {

    override fun invoke(): MutableState<LoginInput.InputForm> {
        return mutableStateOf(LoginInput.InputForm(username = "", password = ""))
    }
}
