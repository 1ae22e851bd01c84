package app.trial.ui

import B4.p_2
import D.M0_2
import D.r_2
import D0.v_2
import G0.e0_2
import S0.u_2
import S0.z_2
import W.X2_2
import W.w6_2
import Y.F0_2
import Y.P_2
import Y.V0_2
import Y.l_2
import Y.y1_2
import app.analytics.LoggerHolder
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewModelScope
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trial.TrialViewModel
import app.ui.ButtonsKt
import components.Overlays
import app.core.ApplicationMonitoring
import navigation.NavigationController
import q0.c0_2
import q0.k0_2
import q0.r1_2
import app.navigation.screens.SubscriptionScreen
import app.ui.theme.ColorPalette
import z.I0_2
import java.util.Locale

/**
 * Draws the end-of-trial screen. Bit 1 of default means navigator was omitted and bit 2 means
 * model was omitted. A null model with bit 2 clear fails at model!! below.
 */
fun endTrialScreen(navigator: NavigationController, model: TrialViewModel?, composer: l_2, changed: Int, default: Int) {
    var changedFlags = changed
    val composerImpl = composer.g(-2085742188)
    if (default and 1 != 0) {
        // An omitted navigator forces the value 6 into the navigator bits, so navigatorFlags at
        // the buttons is never 4 for it.
        changedFlags = changed or 6
    } else if (changed and 0xe == 0) {
        // The navigator bits become 4 when J(navigator) returns true and 2 otherwise. Only 4 makes
        // the button lambdas below get rebuilt.
        changedFlags = (if (composerImpl.J(navigator)) 4 else 2) or changed
    }
    val modelDefault = default and 2
    if (modelDefault != 0) {
        changedFlags = changedFlags or 0x10
    }
    var viewModel = model
    // The short path needs all three: model omitted, flags masked with 0x5b equal to 18 (0x12),
    // and h() returning true.
    if (modelDefault == 2 && changedFlags and 0x5b == 18 && composerImpl.h()) {
        composerImpl.E()
    } else {
        composerImpl.r0()
        if (changed and 1 != 0 && !composerImpl.d0()) {
            composerImpl.E()
            if (modelDefault != 0) {
                // Clears the model bits (0x70), because the value in use did not come from the
                // caller.
                changedFlags = changedFlags and 0x70.inv()
            }
        } else if (modelDefault != 0) {
            composerImpl.v(1890788296)
            // error() throws IllegalStateException, so an omitted model with no owner available
            // stops the screen here.
            val owner = i2.a_2.a(composerImpl) ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val key = d2.a_2.a(owner, composerImpl)
            composerImpl.v(1729797275)
            // Creation extras come from the owner only when it implements
            // HasDefaultViewModelProviderFactory; any other owner gets the fallback.
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else h2.a_2.a_3.b
            val result = i2.b_2.a(TrialViewModel::class.java, owner, key, extras, composerImpl)
            composerImpl.V(false)
            composerImpl.V(false)
            // Throws ClassCastException if the provider returns anything other than a
            // TrialViewModel.
            viewModel = result as TrialViewModel
            changedFlags = changedFlags and 0x70.inv()
        }
        composerImpl.W()
        val context = composerImpl.z(e0_2.b_5) as Context
        (composerImpl.z(LoggerHolder.localMonitoring) as ApplicationMonitoring).logScreen(context, ScreenTag.TRIAL_END)
        val model = viewModel
        P_2.d(composerImpl, Unit) {
            // Throws NullPointerException when the caller passed null without setting bit 2 of
            // default.
            val trialViewModel = model!!
            Uh.f_2.b(trialViewModel.viewModelScope, null, null, EntryFactory(trialViewModel, null), 3)
        }
        val modifier = androidx.compose.ui.d_2.a_2.b

        // Outer box filling the screen background
        val background = androidx.compose.foundation.c_2.b(modifier, X2_2.a(composerImpl).h, r1_2.a)
        composerImpl.v(733328855)
        val boxPolicy = D.k_2.c(k0.b_2.a_2.a, false, composerImpl)
        composerImpl.v(-1323940314)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.R()
        val constructor = F0.e_2.a_2.b_5
        val boxContent = v_2.a(background)
        val applier = composerImpl.a
        // The same applier check guards each of the four containers. Any other applier type ends
        // in a NullPointerException.
        if (applier !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composerImpl.C()
        if (composerImpl.O) {
            composerImpl.D(constructor)
        } else {
            composerImpl.n()
        }
        val setMeasurePolicy = F0.e_2.a_2.e
        y1_2.a(composerImpl, boxPolicy, setMeasurePolicy)
        val setLocals = F0.e_2.a_2.d_4
        y1_2.a(composerImpl, boxLocals, setLocals)
        val setHash = F0.e_2.a_2.f
        // The hash is written when O is true or when the stored value differs from boxHash.
        if (composerImpl.O || composerImpl.w() != boxHash) {
            k8.i_2.b(boxHash, composerImpl, boxHash, setHash)
        }
        x.b_2.a(0, boxContent, V0_2(composerImpl), composerImpl, 2058660585)

        // Scrollable column
        val scrollModifier = I0_2.c(androidx.compose.foundation.layout.g_2.e(modifier, 1.0f), I0_2.b(composerImpl), false, 14)
        val horizontal = k0.b_2.a_2.n
        composerImpl.v(-483455358)
        val columnPolicy = r_2.a(D.d_2.c, horizontal, composerImpl)
        composerImpl.v(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.R()
        val columnContent = v_2.a(scrollModifier)
        if (applier !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composerImpl.C()
        if (composerImpl.O) {
            composerImpl.D(constructor)
        } else {
            composerImpl.n()
        }
        y1_2.a(composerImpl, columnPolicy, setMeasurePolicy)
        y1_2.a(composerImpl, columnLocals, setLocals)
        if (composerImpl.O || composerImpl.w() != columnHash) {
            k8.i_2.b(columnHash, composerImpl, columnHash, setHash)
        }
        x.b_2.a(0, columnContent, V0_2(composerImpl), composerImpl, 2058660585)

        // Illustration box
        val imageBoxModifier = androidx.compose.foundation.layout.f_2.j(modifier, 0.0f, 50f, 0.0f, 0.0f, 13)
        val topCenter = k0.b_2.a_2.e
        composerImpl.v(733328855)
        val imageBoxPolicy = D.k_2.c(topCenter, false, composerImpl)
        composerImpl.v(-1323940314)
        val imageBoxHash = composerImpl.P
        val imageBoxLocals = composerImpl.R()
        val imageBoxContent = v_2.a(imageBoxModifier)
        if (applier !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composerImpl.C()
        if (composerImpl.O) {
            composerImpl.D(constructor)
        } else {
            composerImpl.n()
        }
        y1_2.a(composerImpl, imageBoxPolicy, setMeasurePolicy)
        y1_2.a(composerImpl, imageBoxLocals, setLocals)
        if (composerImpl.O || composerImpl.w() != imageBoxHash) {
            k8.i_2.b(imageBoxHash, composerImpl, imageBoxHash, setHash)
        }
        x.b_2.a(0, imageBoxContent, V0_2(composerImpl), composerImpl, 2058660585)
        val boxScope = androidx.compose.foundation.layout.c_2.a
        // The illustration and the text column share the 400/500 width bounds so they line up. The
        // buttons use 0..400.
        val contentWidth = 400f
        val maxContentWidth = 500f
        val imageModifier = androidx.compose.foundation.layout.g_2.f(
            androidx.compose.foundation.layout.g_2.t(modifier, contentWidth, maxContentWidth), 1.0f
        )
        val crop = D0.f_2.a_2.d
        p_2.a(2131232148, null, imageModifier, null, crop, null, 0, composerImpl, 1573296, 952)

        // Fades the illustration edges into the background
        val horizontalFadeModifier = boxScope.i()
        // The stops are 0.0, 0.3, 0.7 and 1.0. Both ends use background colour h, so the
        // illustration edges blend into the outer box.
        val horizontalStart = Pair(0.0f, k0_2(X2_2.a(composerImpl).h))
        val horizontalFirst = Pair(0.3f, k0_2(k0_2.b(X2_2.a(composerImpl).f, 14, 0.1f)))
        val horizontalSecond = Pair(0.7f, k0_2(k0_2.b(X2_2.a(composerImpl).f, 14, 0.1f)))
        val horizontalEnd = k0_2(X2_2.a(composerImpl).h)
        D.k_2.a(
            androidx.compose.foundation.c_2.a(
                horizontalFadeModifier,
                c0_2.a_2.b(arrayOf(horizontalStart, horizontalFirst, horizontalSecond, Pair(1.0f, horizontalEnd)))
            ), composerImpl, 0
        )
        // Same colours and stops as the pass above. Only the brush builder differs (e instead of
        // b).
        val verticalFadeModifier = boxScope.i()
        val verticalStart = Pair(0.0f, k0_2(X2_2.a(composerImpl).h))
        val verticalFirst = Pair(0.3f, k0_2(k0_2.b(X2_2.a(composerImpl).f, 14, 0.1f)))
        val verticalSecond = Pair(0.7f, k0_2(k0_2.b(X2_2.a(composerImpl).f, 14, 0.1f)))
        val verticalEnd = k0_2(X2_2.a(composerImpl).h)
        D.k_2.a(
            androidx.compose.foundation.c_2.a(
                verticalFadeModifier,
                c0_2.a_2.e(arrayOf(verticalStart, verticalFirst, verticalSecond, Pair(1.0f, verticalEnd)))
            ), composerImpl, 0
        )
        val overlayEnd = k0_2.j
        Overlays.shade(0.0f, 0.0f, k0_2.b, overlayEnd, composerImpl, 3456, 3)
        composerImpl.V(false)
        D.j_2.a(composerImpl, true, false, false)

        // Text and buttons column
        val contentModifier = androidx.compose.foundation.layout.g_2.t(
            androidx.compose.foundation.layout.g_2.e(modifier, 1.0f), contentWidth, maxContentWidth
        )
        val spacing = 16f
        // 16 horizontal and 20 vertical padding. The same 16 is used as the gap between children
        // below.
        val paddedModifier = androidx.compose.foundation.layout.f_2.g(contentModifier, spacing, 20f)
        val arrangement = D.d_2.g(spacing)
        composerImpl.v(-483455358)
        val contentPolicy = r_2.a(arrangement, horizontal, composerImpl)
        composerImpl.v(-1323940314)
        val contentHash = composerImpl.P
        val contentLocals = composerImpl.R()
        val contentContent = v_2.a(paddedModifier)
        if (applier !is Y.f_2) {
            Y.j_2.b()
            throw NullPointerException()
        }
        composerImpl.C()
        if (composerImpl.O) {
            composerImpl.D(constructor)
        } else {
            composerImpl.n()
        }
        y1_2.a(composerImpl, contentPolicy, setMeasurePolicy)
        y1_2.a(composerImpl, contentLocals, setLocals)
        if (composerImpl.O || composerImpl.w() != contentHash) {
            k8.i_2.b(contentHash, composerImpl, contentHash, setHash)
        }
        x.b_2.a(0, contentContent, V0_2(composerImpl), composerImpl, 2058660585)
        // Locale.ROOT keeps the uppercase title the same on every device locale; a Turkish locale,
        // for example, would map i to a dotted capital İ.
        val title = K0.g_2.b(2132017968, composerImpl).uppercase(Locale.ROOT)
        val style = X2_2.b(composerImpl).c
        val bold = z_2.l
        w6_2.b(
            title, null, X2_2.a(composerImpl).f, 0L, u_2(1), bold, null, 0L, null, Y0.h_2(3), 0L, 0, false, 0, 0, null,
            style, composerImpl, 196608, 0, 64970
        )
        val subtitleModifier = androidx.compose.foundation.layout.f_2.j(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
        val subtitle = K0.g_2.b(2132019567, composerImpl)
        val style2 = X2_2.b(composerImpl).k
        w6_2.b(
            subtitle, subtitleModifier, ColorPalette.secondaryText, 0L, null, null, null, 0L, null, Y0.h_2(3), 0L, 0, false,
            0, 0, null, style2, composerImpl, 48, 0, 65016
        )
        // The weight is the constant 1.0, so this check never throws.
        if (!(1.0f > 0.0)) {
            val message = androidx.appcompat.widget.D_2.a(1.0f, "invalid weight ", "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        // The weight is clamped into [1.0, Float.MAX_VALUE] with fill set to true.
        M0_2.a(composerImpl, LayoutWeightElement(true, kotlin.ranges.a_2.c(1.0f, Float.MAX_VALUE)))
        // 52 top padding, at most 400 wide, full available width, 48 tall.
        val buttonModifier = androidx.compose.foundation.layout.g_2.g(
            androidx.compose.foundation.layout.g_2.f(
                androidx.compose.foundation.layout.g_2.t(
                    androidx.compose.foundation.layout.f_2.j(modifier, 0.0f, 52f, 0.0f, 0.0f, 13), 0f, contentWidth
                ), 1.0f
            ), 48f
        )
        val subscribeLabel = K0.g_2.b(2132018948, composerImpl)
        composerImpl.v(1489924725)
        // Equals 4 only when the caller's navigator bits were set to 4 at the start. Otherwise the
        // stored lambdas are reused unless the slot holds the empty sentinel.
        val navigatorFlags = changedFlags and 0xe
        val navigatorChanged = navigatorFlags == 4
        var cached = composerImpl.w()
        val empty = l_2.a_2.a
        if (navigatorChanged || cached === empty) {
            // Opens SubscriptionScreen with back-stack options from NavigateToEndTrialLambda,
            // which pops to end_trial_screen.
            cached = {
                NavigationController.DefaultImpls.navigate(navigator, SubscriptionScreen, NavigateToEndTrialLambda.instance, 2)
            }
            composerImpl.o(cached)
        }
        @Suppress("UNCHECKED_CAST")
        val onSubscribe = cached as () -> Unit
        composerImpl.V(false)
        ButtonsKt.primaryButton(buttonModifier, subscribeLabel, null, false, null, null, 0L, false, 0L, false, onSubscribe, composerImpl, 6, 0, 1020)
        val laterLabel = K0.g_2.b(2132019708, composerImpl)
        composerImpl.v(1489935576)
        val navigatorChanged2 = navigatorFlags == 4
        var cached2 = composerImpl.w()
        if (navigatorChanged2 || cached2 === empty) {
            // Only goes back. Nothing is recorded or changed in the view model.
            cached2 = { navigator.navigateBack() }
            composerImpl.o(cached2)
        }
        @Suppress("UNCHECKED_CAST")
        val onLater = cached2 as () -> Unit
        composerImpl.V(false)
        ButtonsKt.textButton(null, laterLabel, null, false, 0L, 0L, 0L, 0, onLater, composerImpl, 0, 253)
        // Three closing calls, innermost first. The illustration box was already closed by D.j_2.a
        // above.
        x.c_2.a(composerImpl, false, true, false, false)
        x.c_2.a(composerImpl, false, true, false, false)
        x.c_2.a(composerImpl, false, true, false, false)
    }
    val scope = composerImpl.Z()
    if (scope != null) {
        val model = viewModel
        // Re-invokes the screen with the resolved view model, the original default bits, and bit 0
        // of changed set.
        scope.d = { l: l_2, _: Int ->
            endTrialScreen(navigator, model, l, F0_2.a(changed or 1), default)
        }
    }
}
