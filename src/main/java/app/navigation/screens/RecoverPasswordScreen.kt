/*
 * Declares the destination with no arguments that shows the password recovery screen from
 * account.ui and hands it the navigator.
 */
package app.navigation.screens

import android.os.Bundle
import account.ui.RecoverPasswordScreen
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * [RecoverPasswordScreen] route declaration.
 */
object RecoverPasswordScreen : ConfidentialitySettings {

    override val baseRoute: String
        get() = "recover_password_screen"

    override val route: String
        get() = "recover_password_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    /**
     * Nothing is read because this destination takes no arguments, and the Unit result matches
     * DestinationScope<Unit>.
     */
    override fun argsFrom(bundle: Bundle?) {

    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The name resolves to the imported composable, not to this object.
        RecoverPasswordScreen(navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = emptyList()
}
