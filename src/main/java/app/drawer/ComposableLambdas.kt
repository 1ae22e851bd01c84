/*
 * Builds fixed ComposableLambdaImpl wrappers around singleton function objects that draw parts of
 * a side drawer sheet: a title, a drive-mode icon, a one-line subtitle, "BUTTON" labels, and two
 * horizontal rows whose button sets a DrawerState to Open. Each content object receives a Composer
 * and a changed bit mask. All but TitleContent first test that mask against a bit pattern; when it
 * matches and composer.h() returns true, they call composer.E() instead of drawing. The two row
 * objects read buttonContent and buttonLabelContent from this object as their button labels, so
 * those fields and the rows depend on one another.
 */
package app.drawer

import D.RowScope
import Y.Composer
import Z3.DrawerState
import androidx.compose.ui.Modifier
import persistentmap.ComposableLambdaImpl
import x.AnimatedVisibilityScope

object ComposableLambdas {

    /**
     * Each wrapper pairs a constant integer key with one singleton block and tracked = false.
     * Property initializers run in order on first use of the object, before the init block.
     */
    val titleContent = ComposableLambdaImpl(
        key = 1407383581,
        tracked = false,
        block = TitleContent.instance
    )
    val iconContent = ComposableLambdaImpl(
        key = 561152100,
        tracked = false,
        block = IconContent.instance
    )
    val subtitleContent = ComposableLambdaImpl(
        key = -1790135745,
        tracked = false,
        block = SubtitleContent.instance
    )
    val buttonContent = ComposableLambdaImpl(
        key = -908500432,
        tracked = false,
        block = ButtonContent.instance
    )
    val buttonLabelContent: ComposableLambdaImpl

    /**
     * buttonLabelContent is assigned here rather than at its declaration, so it is set only once
     * this block has run on first use of the object.
     */
    init {
        ComposableLambdaImpl(
            key = 616441860,
            tracked = false,
            block = SheetContent.instance
        )
        buttonLabelContent = ComposableLambdaImpl(
            key = -2126140850,
            tracked = false,
            block = ButtonLabelContent.instance
        )
        ComposableLambdaImpl(
            key = -1668688606,
            tracked = false,
            block = ExpandedSheetContent.instance
        )
    }

    /**
     * Draws the title string resource at size 24.0f in color q0.k0_2.f. The style is field g of
     * the value read through composer.z(W.l7_2.a_5), cast to W.k7_2. Unlike the other blocks, it
     * has no mask check and draws on every call.
     */
    object TitleContent : Function3<@JvmSuppressWildcards AnimatedVisibilityScope, @JvmSuppressWildcards Composer, Int, Unit> {
        override fun invoke(animatedContent: AnimatedVisibilityScope, composer: Composer, changed: Int) {
            W.w6_2.b(
                text = K0.g_2.b(R.string.mobile_side_drawer_sheet_title_highlight_sport, composer),
                modifier = null,
                color = q0.k0_2.f,
                fontSize = b1.v_2.e(4294967296L, 24.0f),
                fontStyle = null,
                fontWeight = null,
                fontFamily = null,
                letterSpacing = 0L,
                textDecoration = null,
                textAlign = null,
                lineHeight = 0L,
                overflow = 0,
                softWrap = false,
                maxLines = 0,
                minLines = 0,
                onTextLayout = null,
                style = (composer.z(W.l7_2.a_5) as W.k7_2).g,
                composer = composer,
                changed = 384,
                mask0 = 0,
                mask1 = 65522
            )
        }

        val instance = TitleContent
    }

    object IconContent : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            // Only bits 0, 1 and 3 of changed are compared. With changed = 2, 2 and 0xb is 2, so
            // if h() is true, E() runs and nothing is drawn. With changed = 3, the result is 3, so
            // the icon is drawn.
            if ((changed and 0xb) == 2 && composer.h()) {
                composer.E()
            } else {
                // The painter is loaded from the ic_mode_select_drive drawable, and
                // contentDescription is null.
                Z3.O_2.a(
                    painter = K0.e_2.a(
                        R.drawable.ic_mode_select_drive,
                        composer,
                    ),
                    contentDescription = null,
                    modifier = null,
                    tint = 0L,
                    composer = composer,
                    changed = 56,
                    mask0 = 12,
                )
            }
        }

        val instance = IconContent
    }

    object SubtitleContent : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 0xb) == 2 && composer.h()) {
                composer.E()
            } else {
                // The subtitle is one line: maxLines is 1 and overflow is 2. It is 12.0f in size,
                // uses the secondaryText palette color, and takes style field k instead of the
                // title's field g.
                val text = K0.g_2.b(R.string.mobile_side_drawer_sheet_title_outdoor_mode_mode_description, composer)
                val itemTextStyle = (composer.z(W.l7_2.a_5) as W.k7_2).k
                W.w6_2.b(
                    text = text,
                    modifier = null,
                    color = app.ui.theme.ColorPalette.secondaryText,
                    fontSize = b1.v_2.e(4294967296L, 12.0f),
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = Y0.h_2(6),
                    lineHeight = 0L,
                    overflow = 2,
                    softWrap = false,
                    maxLines = 1,
                    minLines = 0,
                    onTextLayout = null,
                    style = itemTextStyle,
                    composer = composer,
                    changed = 0,
                    mask0 = 3120,
                    mask1 = 54770
                )
            }
        }

        val instance = SubtitleContent
    }

    /**
     * Draws the fixed text "BUTTON" with a null style. SheetContent uses it as its button label.
     * Its body is the same as ButtonLabelContent's.
     */
    object ButtonContent : Function3<@JvmSuppressWildcards RowScope, @JvmSuppressWildcards Composer, Int, Unit> {
        override fun invoke(animatedContent: RowScope, composer: Composer, changed: Int) {
            // Here the mask is 0x51 and the expected value is 16. With changed = 16, the result is
            // 16, so E() may run. With changed = 17, the result is 17, so the label is drawn.
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                W.w6_2.b(
                    text = "BUTTON",
                    modifier = null,
                    color = 0L,
                    fontSize = 0L,
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = null,
                    lineHeight = 0L,
                    overflow = 0,
                    softWrap = false,
                    maxLines = 0,
                    minLines = 0,
                    onTextLayout = null,
                    style = null,
                    composer = composer,
                    changed = 6,
                    mask0 = 0,
                    mask1 = 131070
                )
            }
        }

        val instance = ButtonContent
    }

    object SheetContent : Function3<DrawerState, @JvmSuppressWildcards Composer, Int, Unit> {
        override fun invoke(state: DrawerState, composer: Composer, changed: Int) {
            var dirty = changed
            // When bits 1 to 3 of changed are all zero, bit 2 is set if composer.J(state) is true
            // and bit 1 is set if it is false. For example, changed = 16 with J false gives dirty
            // = 18.
            if ((changed and 0xe) == 0) {
                dirty = changed or (if (composer.J(state)) 4 else 2)
            }
            // 0x5b keeps bits 0, 1, 3, 4 and 6. Dirty = 18 gives 18, so E() is called if h() is
            // true. Dirty = 20, from J being true, gives 16, so the row is drawn.
            if ((dirty and 0x5b) == 18 && composer.h()) {
                composer.E()
            } else {
                // Horizontal layout: a spacer followed by a button that opens the drawer
                composer.v(693286680)
                val modifier = Modifier
                // The row's measure policy is built from D.d_2.a and k0.b_2.a_2.j before any child
                // is emitted.
                val measurePolicy = D.G0_2.a(D.d_2.a, k0.b_2.a_2.j, composer)
                composer.v(-1323940314)
                val compositeKeyHash = composer.F()
                val localMap = composer.m()
                val constructor = F0.e_2.a_2.b_5
                val skippableContent = D0.v_2.a(modifier)
                // If composer.i() is not a Y.f_2, Y.j_2.b() is called and a NullPointerException
                // is thrown, so nothing below runs.
                if (composer.i() !is Y.f_2) {
                    Y.j_2.b()
                    throw NullPointerException()
                }
                composer.C()
                // The result of composer.e() chooses between D(constructor) and n(). The same
                // check, at the key-hash step below, forces the hash to be written.
                if (composer.e()) {
                    composer.D(constructor)
                } else {
                    composer.n()
                }
                Y.y1_2.a(composer, measurePolicy, F0.e_2.a_2.e)
                Y.y1_2.a(composer, localMap, F0.e_2.a_2.d_4)
                val setCompositeKeyHash = F0.e_2.a_2.f
                // compositeKeyHash, read before the node step, is passed to x.H_2.a when e() is
                // true or when composer.w() differs from it.
                if (composer.e() || composer.w() != compositeKeyHash) {
                    x.H_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                O.b_2.a(0, skippableContent, Y.V0_2<Any>(composer), composer, 2058660585)
                D.M0_2.a(composer, androidx.compose.foundation.layout.g_2.o(modifier, 80.0f))
                // The button's modifier applies g_2.g with 100.0f and then g_2.f with 1.0f.
                // ExpandedSheetContent differs here, using g_2.c with 1.0f in place of the 100.0f
                // step.
                val buttonModifier = androidx.compose.foundation.layout.g_2.f(
                    androidx.compose.foundation.layout.g_2.g(modifier, 100.0f),
                    1.0f
                )
                // Clicking runs OpenSheetAction, which sets the drawer state to Open. The label
                // slot takes buttonContent from this object.
                W.O_2.a(
                    OpenSheetAction(state),
                    buttonModifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableLambdas.buttonContent,
                    composer,
                    805306416,
                    508
                )
                O.b0_2.a(composer)
            }
        }

        val instance = SheetContent
    }

    /**
     * Has the same mask test and the same fixed "BUTTON" text as ButtonContent. It is reached
     * through buttonLabelContent, which ExpandedSheetContent uses.
     */
    object ButtonLabelContent : Function3<@JvmSuppressWildcards RowScope, @JvmSuppressWildcards Composer, Int, Unit> {
        override fun invoke(animatedContent: RowScope, composer: Composer, changed: Int) {
            if ((changed and 0x51) == 16 && composer.h()) {
                composer.E()
            } else {
                W.w6_2.b(
                    text = "BUTTON",
                    modifier = null,
                    color = 0L,
                    fontSize = 0L,
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = null,
                    lineHeight = 0L,
                    overflow = 0,
                    softWrap = false,
                    maxLines = 0,
                    minLines = 0,
                    onTextLayout = null,
                    style = null,
                    composer = composer,
                    changed = 6,
                    mask0 = 0,
                    mask1 = 131070
                )
            }
        }

        val instance = ButtonLabelContent
    }

    /**
     * Follows the same dirty-bit and row steps as SheetContent. It differs only in the button's
     * size modifier, in its click object, OpenSheetCallback, and in its label, buttonLabelContent.
     */
    object ExpandedSheetContent : Function3<DrawerState, @JvmSuppressWildcards Composer, Int, Unit> {
        override fun invoke(state: DrawerState, composer: Composer, changed: Int) {
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = changed or (if (composer.J(state)) 4 else 2)
            }
            if ((dirty and 0x5b) == 18 && composer.h()) {
                composer.E()
            } else {
                // Horizontal layout: a spacer followed by a full-size button that opens the drawer
                composer.v(693286680)
                val modifier = Modifier
                val measurePolicy = D.G0_2.a(D.d_2.a, k0.b_2.a_2.j, composer)
                composer.v(-1323940314)
                val compositeKeyHash = composer.F()
                val localMap = composer.m()
                val constructor = F0.e_2.a_2.b_5
                val skippableContent = D0.v_2.a(modifier)
                if (composer.i() !is Y.f_2) {
                    Y.j_2.b()
                    throw NullPointerException()
                }
                composer.C()
                if (composer.e()) {
                    composer.D(constructor)
                } else {
                    composer.n()
                }
                Y.y1_2.a(composer, measurePolicy, F0.e_2.a_2.e)
                Y.y1_2.a(composer, localMap, F0.e_2.a_2.d_4)
                val setCompositeKeyHash = F0.e_2.a_2.f
                if (composer.e() || composer.w() != compositeKeyHash) {
                    x.H_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                O.b_2.a(0, skippableContent, Y.V0_2<Any>(composer), composer, 2058660585)
                D.M0_2.a(composer, androidx.compose.foundation.layout.g_2.o(modifier, 80.0f))
                // g_2.c with 1.0f replaces SheetContent's fixed 100.0f g_2.g step before the same
                // g_2.f with 1.0f.
                val buttonModifier = androidx.compose.foundation.layout.g_2.f(
                    androidx.compose.foundation.layout.g_2.c(modifier, 1.0f),
                    1.0f
                )
                W.O_2.a(
                    OpenSheetCallback(state),
                    buttonModifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableLambdas.buttonLabelContent,
                    composer,
                    805306416,
                    508
                )
                O.b0_2.a(composer)
            }
        }

        val instance = ExpandedSheetContent
    }
}
