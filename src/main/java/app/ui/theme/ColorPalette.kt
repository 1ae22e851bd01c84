package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colors built from ARGB literals. Every literal is at most 4294967295,
 * which is 2^32 - 1, so each fits in 32 bits.
 */
object ColorPalette {
    val swatch1 = Color(4293256934L)
    val swatch2 = Color(4291546574L)
    val swatch3 = Color(4289901493L)
    val swatch4 = Color(4288191133L)
    val swatch5 = Color(4286480772L)
    val swatch6 = Color(4284835690L)
    val swatch7 = Color(4283190607L)
    val swatch8 = Color(4281480245L)
    val swatch9 = Color(4279835162L)
    val swatch10 = Color(4291348680L)
    val swatch11 = Color(4294965997L)
    val swatch12 = Color(4294964442L)
    val swatch13 = Color(4294961589L)
    val swatch14 = Color(4294958993L)
    val swatch15 = Color(4294956140L)
    val swatch16 = Color(4294953287L)
    val swatch17 = Color(4291600697L)
    val swatch18 = Color(4288248107L)
    val swatch19 = Color(4284895260L)
    val swatch20 = Color(4294244345L)
    val swatch21 = Color(4292471293L)
    val swatch22 = Color(4287544568L)
    val swatch23 = Color(4285048309L)
    val swatch24 = Color(4282552307L)
    val swatch25 = Color(4281692866L)
    val swatch26 = Color(4280833682L)

    val swatch27 = Color(4279908705L)

    /**
     * Uses the same literal as swatch24, but it is built separately, so changing swatch24 leaves
     * this one unchanged.
     */
    val swatch28 = Color(4282552307L)
    val swatch29 = Color(4283940963L)
    val swatch30 = Color(4294943567L)
    val swatch31 = Color(4293222232L)
    /**
     * An alias copies the value of the referenced field. Properties initialize from top to
     * bottom, so the referenced swatch must be declared above.
     */
    val swatch32 = swatch5
    val swatch33 = swatch24
    val swatch34 = Color(2149128730L)
    /**
     * White with alpha 0.2.
     */
    val swatch35 = Color(4294967295L).copy(alpha = 0.2f)
    val swatch36 = Color(4292537807L)
    val swatch37 = Color(4285249600L)
    val swatch38 = Color(4282820112L)
    val swatch39 = Color(4281894157L)
    /**
     * Resolves to swatch24 through swatch33.
     */
    val swatch40 = swatch33
    val swatch41 = Color(4293537837L)
    val swatch42 = Color(4293554965L)
    val swatch43 = Color(4290468881L)
    val swatch44 = Color(4293824324L)
    val swatch45 = swatch16
    val swatch46 = Color(4290624957L)
    val swatch47 = Color(4292372740L)

    val swatch48 = Color(4294093683L)

    val swatch49 = Color(4293810519L)

    val swatch50 = Color(4287328942L)

    val swatch51 = Color(4284826515L)
    /**
     * Uses the same literal as swatch37 but is built independently. swatch53 likewise matches
     * swatch49.
     */
    val swatch52 = Color(4285249600L)
    val swatch53 = Color(4293810519L)
    /**
     * swatch54 and swatch55 both resolve to swatch24 through swatch40 and swatch33.
     */
    val swatch54 = swatch40
    val swatch55 = swatch54
    val swatch56 = Color(4294244594L)
    val swatch57 = Color(4292668886L)
    val swatch58 = Color(4290370477L)
    val swatch59 = Color(4288006275L)
    val swatch60 = Color(4285707866L)
    val swatch61 = Color(4283409457L)
    val swatch62 = Color(4282352423L)
    val swatch63 = Color(4281295389L)
    val swatch64 = Color(4280304148L)

    // Named roles that the screens read, each one of the swatches above: the brand yellow
    // (swatch16) marks what is accented, selected or focused; the grey ramp (swatch1 light to
    // swatch9 dark) gives text, borders and surfaces; green, orange and red give states.
    val accent = swatch16
    @get:JvmName("getAccentRole")
    val Accent = swatch16
    val highlight = swatch16
    val OnAccent = swatch9
    val text = swatch1
    val textPrimary = swatch1
    val defaultText = swatch1
    val cardText = swatch1
    val CardTitle = swatch1
    val Content = swatch1
    val Label = swatch1
    val primaryContent = swatch1
    val MessageText = swatch2
    val scoreText = swatch1
    val presetText = swatch1
    val buttonTextColor = swatch9
    val smallButtonText = swatch9
    val secondaryText = swatch4
    val infoText = swatch4
    val icon = swatch5
    val error = swatch31
    // The sign-in button of the equipment maker's account: a blue that stands apart from the
    // brand yellow.
    val technogym = swatch24
    val textSecondary = swatch4
    @get:JvmName("getDescriptionTextRole")
    val DescriptionText = swatch4
    val descriptionText = swatch4
    val MutedText = swatch5
    val captionText = swatch5
    val hintText = swatch5
    val textHint = swatch5
    val secondaryContent = swatch4
    val levelLabel = swatch2
    val unselectedContent = swatch5
    val inactiveTint = swatch5
    val iconTint = swatch2
    val surface = swatch8
    @get:JvmName("getSurfaceRole")
    val Surface = swatch8
    val panelBackground = swatch8
    val settingsBackground = swatch9
    val chipBackground = swatch8
    val unfocusedBackground = swatch8
    val disabledBackground = swatch7
    val focusedBackground = swatch1
    val buttonBackground = swatch16
    @get:JvmName("getButtonBackgroundRole")
    val ButtonBackground = swatch16
    val iconButtonBackground = swatch7
    val timerBackground = swatch34
    val backgroundAccent = swatch19
    val selectedBackground = swatch19
    val selectedBackgroundColor = swatch19
    val finishLabelBackground = swatch16
    val border = swatch6
    @get:JvmName("getBorderRole")
    val Border = swatch6
    val borderDefault = swatch6
    val unselectedBorder = swatch6
    val unselectedBorderColor = swatch6
    val chipBorder = swatch6
    val outline = swatch6
    val DividerColor = swatch7
    val ProgressTrack = swatch7
    val inactiveIndicator = swatch6
    val selectedBorder = swatch16
    val borderSelected = swatch16
    val selectedBorderColor = swatch16
    val chipSelected = swatch16
    val selectedContentColor = swatch16
    val activeIndicator = swatch16
    val FocusedContent = swatch9
    val FocusedLabel = swatch9
    val connectedColor = swatch29
    val disconnectedColor = swatch31
    val ErrorTint = swatch31
    val Pending = swatch30
    val Progress = swatch29
    val indicatorDot = swatch31
    val levelEasy = swatch29
    val levelMedium = swatch16
    val levelHard = swatch30
    val levelExpert = swatch31
    val rankFirst = swatch16
    val rankSecond = swatch2
    val rankThird = swatch43
    val rankDefault = swatch7
    val BackLink = swatch24
    val chartStart = swatch24
    val previewScrim = swatch34
    val previewShadow = swatch34
    val avatarRing = swatch16
}
